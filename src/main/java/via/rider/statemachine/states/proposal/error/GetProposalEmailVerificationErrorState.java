package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * No proposals until the rider's email address is verified. The error is the payload's api error.
 */
public class GetProposalEmailVerificationErrorState extends ProposalState<ProposalStatePayload> {
}
