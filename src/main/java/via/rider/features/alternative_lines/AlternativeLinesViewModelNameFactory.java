/*
 * Dagger factory that provides the alternative lines view model class name; get delegates to the
 * static provider, which throws if the name is null.
 */
package via.rider.features.alternative_lines;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlternativeLinesViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideViewModelName();
    }

    public static String provideViewModelName() {
        return Preconditions.checkNotNullFromProvides(AlternativeLinesViewModelName.getClassName());
    }
}
