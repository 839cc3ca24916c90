package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackViewModelNameFactory implements Factory<String> {

    /**
     * Static provider of the feedback view model name for dependency injection.
     */
    public static String provideViewModelName() {
        return Preconditions.d(FeedbackViewModelName.getClassName());
    }
}
