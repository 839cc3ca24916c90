package via.rider.activities.searchingfordriver;

/**
 * Holds the key of the `SearchingForDriverViewModel`: its fully qualified class name.
 */
public final class SearchingForDriverViewModelKey {

    public static String key() {
        // This is a plain string, so renaming the class does not update it.
        return "via.rider.activities.searchingfordriver.SearchingForDriverViewModel";
    }
}
