/*
 * Builds the feedback objects: the dialog manager, the feedback service and its two repositories.
 */
package via.rider.features.feedback

import android.content.Context
import via.rider.managers.HeartBeatManagerKT
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository

/**
 * Each call constructs a new instance; nothing here caches or shares one.
 */
class FeedbackModule {

    /**
     * Passes its five repositories straight through to FeedbackDialogManager's constructor.
     */
    fun createFeedbackDialogManager(
        credentialsRepository: CredentialsRepository,
        rideRepository: RideRepository,
        lastFeedbackRepository: LastFeedbackRepository,
        rideFeedbackSQLRepository: RideFeedbackSQLRepository,
        userHelpInfoRepository: UserHelpInfoRepository,
    ): FeedbackDialogManager =
        FeedbackDialogManager(credentialsRepository, rideRepository, lastFeedbackRepository, rideFeedbackSQLRepository, userHelpInfoRepository)

    /**
     * The heartbeat manager lets the service check whether a ride is still active before asking
     * for a rating.
     */
    fun createFeedbackService(
        rideFeedbackSQLRepository: RideFeedbackSQLRepository,
        lastFeedbackRepository: LastFeedbackRepository,
        heartBeatManagerKT: HeartBeatManagerKT,
    ): FeedbackService = FeedbackService(rideFeedbackSQLRepository, lastFeedbackRepository, heartBeatManagerKT)

    /**
     * Both repositories are built from the given context.
     */
    fun createLastFeedbackRepository(context: Context): LastFeedbackRepository = LastFeedbackRepository(context)

    fun createRideFeedbackSQLRepository(context: Context): RideFeedbackSQLRepository = RideFeedbackSQLRepository(context)
}
