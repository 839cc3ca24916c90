package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal needs the rider's CPF number. The error is the payload's api error.
 */
public class AcceptProposalRiderMissingCPFErrorState extends ProposalState<ProposalStatePayload> {
}
