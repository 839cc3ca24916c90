/*
 * Dagger factory that creates a RideFeedbackSQLRepository by passing an Android Context to
 * FeedbackModule. The context provider is queried only when get runs, and the static helper
 * applies Dagger's null check, so a null repository from the module throws.
 */
package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideFeedbackSQLRepository;

public final class RideFeedbackSQLRepositoryFactory implements Factory<RideFeedbackSQLRepository> {
    private final FeedbackModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public RideFeedbackSQLRepositoryFactory(FeedbackModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public RideFeedbackSQLRepository get() {
        return provideRideFeedbackSQLRepository(module, contextProvider.get());
    }

    public static RideFeedbackSQLRepository provideRideFeedbackSQLRepository(FeedbackModule instance,
                                                                             Context context) {
        // The module receives the Context as supplied; this factory adds no caching or validation
        // beyond the non-null check on the result.
        return Preconditions.checkNotNullFromProvides(instance.createRideFeedbackSQLRepository(context));
    }
}
