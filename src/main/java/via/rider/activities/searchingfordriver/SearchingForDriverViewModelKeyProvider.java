package via.rider.activities.searchingfordriver;

import dagger.internal.e;
import dagger.internal.h;

/**
 * Provides the key of the `SearchingForDriverViewModel`.
 */
public final class SearchingForDriverViewModelKeyProvider implements e<String> {

    public static String provideKey() {
        // Returns the same key as SearchingForDriverViewModelKey, passed through h.d.
        return h.d(SearchingForDriverViewModelKey.key());
    }
}
