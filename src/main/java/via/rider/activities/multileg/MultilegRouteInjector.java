package via.rider.activities.multileg;

/**
 * Injects dependencies into the {@link MultilegRouteActivity}.
 */
public interface MultilegRouteInjector {

    /**
     * Injects dependencies into the provided {@link MultilegRouteActivity}.
     *
     * @param activity The activity that requires dependency injection.
     */
    void inject(MultilegRouteActivity activity);
}
