package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The step that lists the proposals for the pre-booked ride.
 */
public class PrescheduleProposalsListState extends PrescheduleState<PrescheduleStatePayload> implements IPrescheduleStepState<PrescheduleStatePayload> {
}
