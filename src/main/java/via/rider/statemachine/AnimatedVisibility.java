package via.rider.statemachine;

/**
 * Visibility a state asks of a view: shown with an animation, or gone.
 */
public enum AnimatedVisibility {
    ANIMATE_VISIBLE,
    GONE
}
