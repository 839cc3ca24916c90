package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.IdleState;

/**
 * The rider types the destination address and picks among suggestions.
 */
public class EditDestinationAddressState extends IdleState<IdleStatePayload> {
}
