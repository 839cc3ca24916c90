package via.rider.features.feedback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.managers.HeartBeatManagerKT
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository

/**
 * Knows which finished ride waits for the rider's rating. A ride is rated at most once.
 */
class FeedbackService(
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val lastFeedbackRepository: LastFeedbackRepository,
    private val heartBeatManagerKT: HeartBeatManagerKT,
) {
    private val pendingRide = MutableStateFlow<Long?>(null)
    private val ratedRides = mutableSetOf<Long>()

    /**
     * The ride to rate, null while there is none; the map keeps its zoom for the rating meanwhile.
     */
    val rideAwaitingFeedback: StateFlow<Long?> = pendingRide

    /**
     * A ride asks for a rating once it is over, that is once the heartbeat has no current ride.
     */
    fun onRideFinished(rideId: Long) {
        if (!heartBeatManagerKT.isActive() && rideId !in ratedRides) {
            pendingRide.value = rideId
        }
    }

    fun onFeedbackDone(rideId: Long) {
        ratedRides += rideId
        if (pendingRide.value == rideId) {
            pendingRide.value = null
        }
    }
}
