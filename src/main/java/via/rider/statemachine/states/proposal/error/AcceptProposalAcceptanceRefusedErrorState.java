package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal was refused; the rider may try again. The error is the payload's api error.
 */
public class AcceptProposalAcceptanceRefusedErrorState extends ProposalState<ProposalStatePayload> {
}
