package via.rider.activities.multileg;

/**
 * Holds the key of the TripDetailsViewModel.
 */
public final class MultilegTripDetailsViewModelKey {

    /**
     * @return The fully qualified class name of the TripDetailsViewModel.
     */
    public static String key() {
        // This is a plain string, so renaming the class does not update it.
        return "via.rider.activities.multileg.TripDetailsViewModel";
    }
}
