package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The step where the rider gives the trip's details, such as its travel reason.
 */
public class PrescheduleDetailsState extends PrescheduleState<PrescheduleStatePayload> implements IPrescheduleStepState<PrescheduleStatePayload> {
}
