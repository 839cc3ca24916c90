package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.managers.HeartBeatManagerKT;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;

public final class FeedbackServiceFactory implements Factory<FeedbackService> {

    /**
     * The service depends on both feedback repositories and the heartbeat manager. They are
     * forwarded to the module in a different order than they are declared here.
     */
    public static FeedbackService provideFeedbackService(FeedbackModule instance,
                                                         RideFeedbackSQLRepository rideFeedbackSQLRepository,
                                                         LastFeedbackRepository lastFeedbackRepository, HeartBeatManagerKT heartBeatManagerKT) {
        return Preconditions.d(instance.createFeedbackService(rideFeedbackSQLRepository, lastFeedbackRepository, heartBeatManagerKT));
    }
}
