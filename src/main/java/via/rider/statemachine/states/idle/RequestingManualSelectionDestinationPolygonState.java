package via.rider.statemachine.states.idle;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The whitelisted drop-off points of the destination's area are asked for.
 */
public class RequestingManualSelectionDestinationPolygonState extends IdleState<IdleStatePayload> {
}
