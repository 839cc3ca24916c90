package via.rider.activities.nextrides;

/**
 * Holds the key of the NextRidesViewModel.
 */
public final class NextRidesViewModelKey {


    /**
     * @return The fully qualified class name of the NextRidesViewModel.
     */
    public static String key() {
        // This is a plain string, so renaming the class does not update it.
        return "via.rider.activities.nextrides.NextRidesViewModel";
    }
}
