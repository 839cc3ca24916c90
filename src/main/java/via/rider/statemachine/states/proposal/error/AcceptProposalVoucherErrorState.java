package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal failed on its voucher. The error is the payload's api error.
 */
public class AcceptProposalVoucherErrorState extends ProposalState<ProposalStatePayload> {
}
