package via.rider.activities.nextrides;

import dagger.internal.e;
import dagger.internal.h;

/**
 * Provides the key of the NextRidesViewModel.
 */
public final class NextRidesViewModelKeyProvider implements e<String> {


    /**
     * @return The key representing the NextRidesViewModel.
     */
    public static String provideKey() {
        // Returns the same key as NextRidesViewModelKey, passed through h.d.
        return h.d(NextRidesViewModelKey.key());
    }
}
