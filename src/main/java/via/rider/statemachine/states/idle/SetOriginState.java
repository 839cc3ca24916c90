/*
 * Shows the set-origin button animating in, and reports both buttons as clickable in every case.
 */
package via.rider.statemachine.states.idle;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;

/**
 * The rider sets the origin: the set-origin button shows.
 */
public class SetOriginState extends IdleState<IdleStatePayload> {

    @Override
    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }

    /**
     * Not an override: IdleState has no such method.
     */
    public boolean getSetOriginButtonClickable() {
        return true;
    }

    public boolean getSetDestinationButtonClickable() {
        return true;
    }
}
