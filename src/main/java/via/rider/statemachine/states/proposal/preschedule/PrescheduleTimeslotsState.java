package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.TimeslotsStatePayload;

/**
 * The step where the rider chooses a timeslot.
 */
public class PrescheduleTimeslotsState extends PrescheduleState<TimeslotsStatePayload> implements IPrescheduleStepState<TimeslotsStatePayload> {
}
