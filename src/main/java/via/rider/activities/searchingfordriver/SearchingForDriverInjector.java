package via.rider.activities.searchingfordriver;

/**
 * Injects dependencies into the `SearchingForDriverActivity`.
 */
public interface SearchingForDriverInjector {

    /**
     * The fields of the given activity receive the component's dependencies.
     */
    void inject(SearchingForDriverActivity activity);
}
