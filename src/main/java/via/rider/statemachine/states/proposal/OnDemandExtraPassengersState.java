package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.ProposalStatePayload;

/**
 * The rider sets the extra passengers of an on-demand ride.
 */
public class OnDemandExtraPassengersState extends ProposalState<ProposalStatePayload> {
}
