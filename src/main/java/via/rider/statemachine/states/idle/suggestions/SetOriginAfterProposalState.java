package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.states.idle.SetOriginState;

/**
 * Setting the origin again after leaving the proposals.
 */
public class SetOriginAfterProposalState extends SetOriginState {
}
