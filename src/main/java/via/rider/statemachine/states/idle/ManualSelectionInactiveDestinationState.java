package via.rider.statemachine.states.idle;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The destination picked for manual selection lies in an area that is not served now.
 */
public class ManualSelectionInactiveDestinationState extends IdleState<IdleStatePayload> {
}
