package via.rider.managers

import via.rider.features.city.CityRepository
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.response.HeartBeatResponse
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil
import via.rider.util.ViaLocationProvider2

/**
 * The app's heartbeat manager. Besides the responses its own sends accept, it sees every heartbeat
 * response, and answers from the latest one where the rider's ride stands.
 */
class HeartBeatManagerKT(
    private val clientUtil: ClientUtil,
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityRepository,
    private val locationProvider: ViaLocationProvider2
) : HeartBeatManager() {

    @Volatile
    private var lastResponse: HeartBeatResponse? = null

    fun onHeartBeatResponse(response: HeartBeatResponse) {
        lastResponse = response
    }

    /**
     * The status of the current ride, else of the pending one; null without either.
     */
    fun getCurrentOrPendingRideStatus(): RideStatus? =
        lastResponse?.currentRideDetails?.rideStatus ?: lastResponse?.pendingRideStatus

    /**
     * True while the rider has a current ride.
     */
    fun isActive(): Boolean = lastResponse?.currentRideDetails != null

    val isInPickup: Boolean
        get() = getCurrentOrPendingRideStatus() == RideStatus.ACCEPTED

    val isInRide: Boolean
        get() = getCurrentOrPendingRideStatus() == RideStatus.BOARDED

    /**
     * True from the driver's acceptance until the rider is dropped off.
     */
    fun isRideActive(): Boolean = isInPickup || isInRide
}
