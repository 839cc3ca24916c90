package via.rider.activities;

/**
 * Injects the dependencies of {@link MapActivityKt}.
 */
public interface MapActivityKtInjector {
    /**
     * Returns nothing, so injected values can only end up on the activity passed in.
     */
    void injectMapActivityKt(MapActivityKt activity);
}
