package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Getting proposals needs a subscription. The error is the payload's api error.
 */
public class GetProposalSubscriptionRequiredErrorState extends ProposalState<ProposalStatePayload> {
}
