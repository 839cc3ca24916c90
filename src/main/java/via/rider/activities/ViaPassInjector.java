package via.rider.activities;

/**
 * Injects the dependencies of {@link ViaPassActivity}.
 */
public interface ViaPassInjector {
    /**
     * Returns nothing, so injected values can only end up on the activity passed in.
     */
    void injectViaPass(ViaPassActivity activity);
}
