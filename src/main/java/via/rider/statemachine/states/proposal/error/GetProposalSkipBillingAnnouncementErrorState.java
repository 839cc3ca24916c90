package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Getting proposals was stopped by a billing announcement. The error is the payload's api error.
 */
public class GetProposalSkipBillingAnnouncementErrorState extends ProposalState<ProposalStatePayload> {
}
