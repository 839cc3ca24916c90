package via.rider.statemachine.states.idle;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The whitelisted pickup points of the origin's area are shown to choose from.
 */
public class ShowManualSelectionOriginState extends IdleState<IdleStatePayload> {
}
