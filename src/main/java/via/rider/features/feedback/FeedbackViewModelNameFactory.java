/*
 * Dagger factory that provides the feedback view model class name; get delegates to the static
 * provider, which throws on null.
 */
package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideViewModelName();
    }

    public static String provideViewModelName() {
        return Preconditions.checkNotNullFromProvides(FeedbackViewModelName.getClassName());
    }
}
