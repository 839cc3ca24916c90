package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The chosen proposal is being booked for now rather than for later.
 */
public class RequestingImmediateAcceptPrescheduleProposalState extends PrescheduleState<PrescheduleStatePayload> {
}
