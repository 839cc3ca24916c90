package via.rider.activities.multileg;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key of the TripDetailsViewModel.
 */
public final class MultilegTripDetailsViewModelKeyProvider implements Factory<String> {
    @Override
    public String get() {
        return provideKey();
    }

    /**
     * @return The key representing the TripDetailsViewModel.
     */
    public static String provideKey() {
        // Returns the same key as MultilegTripDetailsViewModelKey, passed through h.d.
        return Preconditions.checkNotNullFromProvides(MultilegTripDetailsViewModelKey.key());
    }
}
