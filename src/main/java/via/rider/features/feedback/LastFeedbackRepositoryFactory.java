/*
 * Dagger factory that creates a LastFeedbackRepository by passing an Android Context to
 * FeedbackModule. The context is resolved from its provider on each get call, not at construction.
 * The static helper applies Dagger's null check, so a null repository from the module throws.
 */
package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.LastFeedbackRepository;

public final class LastFeedbackRepositoryFactory implements Factory<LastFeedbackRepository> {
    private final FeedbackModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public LastFeedbackRepositoryFactory(FeedbackModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LastFeedbackRepository get() {
        return provideLastFeedbackRepository(module, contextProvider.get());
    }

    public static LastFeedbackRepository provideLastFeedbackRepository(FeedbackModule instance,
                                                                       Context context) {
        // Whichever Context the provider supplies is handed straight to the module.
        return Preconditions.checkNotNullFromProvides(instance.createLastFeedbackRepository(context));
    }
}
