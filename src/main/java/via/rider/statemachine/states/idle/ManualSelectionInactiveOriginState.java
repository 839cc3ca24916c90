package via.rider.statemachine.states.idle;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The origin picked for manual selection lies in an area that is not served now.
 */
public class ManualSelectionInactiveOriginState extends IdleState<IdleStatePayload> {
}
