package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.PrescheduleStatePayload;

/**
 * The chosen pre-booking proposal is being booked.
 */
public class RequestingAcceptPrescheduleProposalState extends PrescheduleState<PrescheduleStatePayload> {
}
