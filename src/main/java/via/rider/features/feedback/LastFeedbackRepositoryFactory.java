package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.LastFeedbackRepository;

public final class LastFeedbackRepositoryFactory implements Factory<LastFeedbackRepository> {

    public static LastFeedbackRepository provideLastFeedbackRepository(FeedbackModule instance,
                                                                       Context context) {
        // The module builds the last feedback repository from the supplied Context.
        return Preconditions.d(instance.createLastFeedbackRepository(context));
    }
}
