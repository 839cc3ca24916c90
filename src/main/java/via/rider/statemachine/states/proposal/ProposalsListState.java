package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * The proposals answered for the trip are listed to choose from.
 */
public class ProposalsListState extends ProposalState<ProposalStatePayload> {
}
