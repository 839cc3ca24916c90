package via.rider.statemachine.states.idle;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The whitelisted drop-off points of the destination's area are shown to choose from.
 */
public class ShowManualSelectionDestinationState extends IdleState<IdleStatePayload> {
}
