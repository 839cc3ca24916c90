package via.rider.activities.nextrides;

/**
 * Injects dependencies into the {@link MyNextJourneysActivity}.
 */
public interface NextRidesInjector {

   /**
    * Injects dependencies into the provided {@link MyNextJourneysActivity}.
    *
    * @param activity The {@link MyNextJourneysActivity} instance into which dependencies should be injected.
    */
    void inject(MyNextJourneysActivity activity);
}
