/*
 * Dagger factory for FeedbackService, created by FeedbackModule from the ride feedback SQL
 * repository, the last feedback repository and a HeartBeatManagerKT. The get method pulls each
 * dependency from its provider at call time and forwards them through the static helper. The
 * helper wraps the module result in Dagger's null check, so a null service throws rather than
 * being injected.
 */
package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;

public final class FeedbackServiceFactory implements Factory<FeedbackService> {
    private final FeedbackModule module;
    private final javax.inject.Provider<RideFeedbackSQLRepository> rideFeedbackSQLRepositoryProvider;
    private final javax.inject.Provider<LastFeedbackRepository> lastFeedbackRepositoryProvider;
    private final javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerKTProvider;

    public FeedbackServiceFactory(FeedbackModule module, javax.inject.Provider<RideFeedbackSQLRepository> rideFeedbackSQLRepositoryProvider, javax.inject.Provider<LastFeedbackRepository> lastFeedbackRepositoryProvider, javax.inject.Provider<HeartBeatManagerKT> heartBeatManagerKTProvider) {
        this.module = module;
        this.rideFeedbackSQLRepositoryProvider = rideFeedbackSQLRepositoryProvider;
        this.lastFeedbackRepositoryProvider = lastFeedbackRepositoryProvider;
        this.heartBeatManagerKTProvider = heartBeatManagerKTProvider;
    }

    @Override
    public FeedbackService get() {
        // The dependencies are resolved in parameter order on every call, so scoping decides
        // whether the same instances are reused.
        return provideFeedbackService(module, rideFeedbackSQLRepositoryProvider.get(), lastFeedbackRepositoryProvider.get(), heartBeatManagerKTProvider.get());
    }

    /**
     * This can be called directly with resolved dependencies, bypassing the providers, and it
     * still enforces a non-null result.
     */
    public static FeedbackService provideFeedbackService(FeedbackModule instance,
                                                         RideFeedbackSQLRepository rideFeedbackSQLRepository,
                                                         LastFeedbackRepository lastFeedbackRepository, HeartBeatManagerKT heartBeatManagerKT) {
        return Preconditions.checkNotNullFromProvides(instance.createFeedbackService(rideFeedbackSQLRepository, lastFeedbackRepository, heartBeatManagerKT));
    }
}
