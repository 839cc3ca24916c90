package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * The verification email is sent again.
 */
public class GetProposalEmailVerificationResendEmailState extends ProposalState<ProposalStatePayload> {
}
