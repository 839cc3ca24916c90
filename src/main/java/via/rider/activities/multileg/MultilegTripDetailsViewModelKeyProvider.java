package via.rider.activities.multileg;

import dagger.internal.e;
import dagger.internal.h;

/**
 * Provides the key of the TripDetailsViewModel.
 */
public final class MultilegTripDetailsViewModelKeyProvider implements e<String> {

    /**
     * @return The key representing the TripDetailsViewModel.
     */
    public static String provideKey() {
        // Returns the same key as MultilegTripDetailsViewModelKey, passed through h.d.
        return h.d(MultilegTripDetailsViewModelKey.key());
    }
}
