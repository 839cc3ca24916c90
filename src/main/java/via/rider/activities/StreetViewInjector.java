package via.rider.activities;

/**
 * Injects the dependencies of {@link StreetViewActivity}.
 */
public interface StreetViewInjector {
    /**
     * Returns nothing, so injected values can only end up on the activity passed in.
     */
    void injectStreetView(StreetViewActivity activity);
}
