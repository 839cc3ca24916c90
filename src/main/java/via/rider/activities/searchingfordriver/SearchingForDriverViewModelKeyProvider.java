/*
 * Supplies the SearchingForDriverViewModel key string as a factory. get delegates to the static
 * provideKey, which checks that the key is not null before returning it.
 */
package via.rider.activities.searchingfordriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key of the `SearchingForDriverViewModel`.
 */
public final class SearchingForDriverViewModelKeyProvider implements Factory<String> {
    @Override
    public String get() {
        return provideKey();
    }

    public static String provideKey() {
        return Preconditions.checkNotNullFromProvides(SearchingForDriverViewModelKey.key());
    }
}
