package via.rider.statemachine.states.idle;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;

/**
 * Base of the states in which the rider sets origin and destination. Each says which of the set-origin and
 * set-destination buttons it shows; by default neither.
 */
public abstract class IdleState<P extends IdleStatePayload> extends BaseRiderTripState<P> {

    @Override
    public P getPayload() {
        return super.getPayload();
    }

    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.GONE;
    }

    public AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.GONE;
    }
}
