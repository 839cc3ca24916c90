package via.rider.activities.nextrides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key of the NextRidesViewModel.
 */
public final class NextRidesViewModelKeyProvider implements Factory<String> {
    @Override
    public String get() {
        return provideKey();
    }


    /**
     * @return The key representing the NextRidesViewModel.
     */
    public static String provideKey() {
        // Returns the same key as NextRidesViewModelKey, passed through h.d.
        return Preconditions.checkNotNullFromProvides(NextRidesViewModelKey.key());
    }
}
