package via.rider.activities;

/**
 * Injects the dependencies of {@link MapActivity}.
 */
public interface MapActivityInjector {
    /**
     * InjectableMapActivity calls this at most once per activity, guarded by its injected flag.
     */
    void injectMapActivity(MapActivity activity);
}
