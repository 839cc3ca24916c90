package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The step where the rider sets the extra passengers.
 */
public class PrescheduleExtraPassengersState extends PrescheduleState<PrescheduleStatePayload> implements IPrescheduleStepState<PrescheduleStatePayload> {
}
