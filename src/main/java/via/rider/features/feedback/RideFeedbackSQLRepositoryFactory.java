package via.rider.features.feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideFeedbackSQLRepository;

public final class RideFeedbackSQLRepositoryFactory implements Factory<RideFeedbackSQLRepository> {

    public static RideFeedbackSQLRepository provideRideFeedbackSQLRepository(FeedbackModule instance,
                                                                             Context context) {
        // The module creates the RideFeedbackSQLRepository from the supplied Context.
        return Preconditions.d(instance.createRideFeedbackSQLRepository(context));
    }
}
