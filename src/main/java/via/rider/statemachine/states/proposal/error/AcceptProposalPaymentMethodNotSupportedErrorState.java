package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal failed because its payment method is not supported. The error is the payload's api error.
 */
public class AcceptProposalPaymentMethodNotSupportedErrorState extends ProposalState<ProposalStatePayload> {
}
