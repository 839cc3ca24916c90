/*
 * Dagger factory that provides the city view model class name; get delegates to the static
 * provider, which throws on a null name.
 */
package via.rider.features.city;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CityViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideViewModelName();
    }

    public static String provideViewModelName() {
        return Preconditions.checkNotNullFromProvides(CityViewModelName.getClassName());
    }
}
