package via.rider.statemachine.states.idle;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The rider sets the destination: the set-destination button shows.
 */
public class SetDestinationState extends IdleState<IdleStatePayload> {

    @Override
    public AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}
