package via.rider.features.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.repository.RideFeedbackSQLRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.UserHelpInfoRepository;

public final class FeedbackDialogManagerFactory implements Factory<FeedbackDialogManager> {

    /**
     * Forwards five repositories in the order credentials, ride, last feedback,
     * RideFeedbackSQLRepository, help info. The module method takes them by position, so keep this
     * order if either signature changes.
     */
    public static FeedbackDialogManager provideFeedbackDialogManager(FeedbackModule instance,
                                                                     CredentialsRepository credentialsRepository, RideRepository rideRepository,
                                                                     LastFeedbackRepository lastFeedbackRepository,
                                                                     RideFeedbackSQLRepository rideFeedbackSQLRepository,
                                                                     UserHelpInfoRepository userHelpInfoRepository) {
        return Preconditions.d(instance.createFeedbackDialogManager(credentialsRepository, rideRepository, lastFeedbackRepository, rideFeedbackSQLRepository, userHelpInfoRepository));
    }
}
