package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.states.idle.SetDestinationState;

/**
 * Setting the destination again after leaving the proposals.
 */
public class SetDestinationAfterProposalState extends SetDestinationState {
}
