package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * The passenger types for the extra passengers of an on-demand ride are asked for.
 */
public class RequestingOnDemandExtraPassengersState extends ProposalState<ProposalStatePayload> {
}
