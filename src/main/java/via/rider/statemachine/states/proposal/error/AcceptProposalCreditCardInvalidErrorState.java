package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal failed because the credit card is not valid. The error is the payload's api error.
 */
public class AcceptProposalCreditCardInvalidErrorState extends ProposalState<ProposalStatePayload> {
}
