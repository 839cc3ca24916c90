package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * The chosen proposal is being booked.
 */
public class RequestingAcceptProposalState extends ProposalState<ProposalStatePayload> {
}
