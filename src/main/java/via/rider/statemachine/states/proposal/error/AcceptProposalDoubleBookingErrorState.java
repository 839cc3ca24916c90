package via.rider.statemachine.states.proposal.error;

import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalState;

/**
 * Booking the proposal failed because the rider already has a ride at that time. The error is the payload's api error.
 */
public class AcceptProposalDoubleBookingErrorState extends ProposalState<ProposalStatePayload> {
}
