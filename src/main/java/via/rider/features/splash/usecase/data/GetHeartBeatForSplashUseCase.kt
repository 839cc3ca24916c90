/*
 * Sends one heartbeat for the stored credentials and turns its reply into a HeartbeatResult. With
 * no credentials it returns an all-null result and sends no request. The callback-based send is
 * turned into a suspend call that rethrows the request's error to the caller. After a reply, the
 * current ride id is saved when there is one, and the ride status is mapped to a rider status.
 */
package via.rider.features.splash.usecase.data

import android.location.Location
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.HeartBeatResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.managers.HeartBeatManager
import via.rider.model.RiderStatus
import via.rider.repository.CredentialsRepository
import via.rider.repository.RideRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.util.ClientUtil

/**
 * Sends the first heartbeat of the session, to learn whether the rider is waiting for a driver or
 * riding, and keeps the current ride's id.
 */
class GetHeartBeatForSplashUseCase(
    private val cityManager: CityManager,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val shareConfigurationRepository: ShareConfigurationRepository,
    private val rideRepository: RideRepository,
    private val userHelpInfoRepository: UserHelpInfoRepository
) {

    /**
     * The first heartbeat and what it says about the rider's ride.
     */
    class HeartbeatResult(
        val response: HeartBeatResponse?,
        val riderStatus: RiderStatus?,
        val rideSupplier: RideSupplier?
    )

    /**
     * Throws the request's error when the heartbeat fails.
     */
    suspend fun execute(location: Location?): HeartbeatResult {
        /**
         * Without credentials no heartbeat can be sent, so the result carries no response, status
         * or supplier.
         */
        val whoAmI = credentialsRepository.getCredentials().orElse(null)
            ?: return HeartbeatResult(null, null, null)
        /**
         * The listeners resume only while the continuation is active, so a late reply after
         * cancellation is dropped; an error resumes with its exception, which then propagates out
         * of execute.
         */
        val response = suspendCancellableCoroutine<HeartBeatResponse> { cont ->
            HeartBeatManager.getInstance().sendHeartBeat(
                ViaRiderApplication.getInstance(),
                whoAmI,
                true,
                null,
                location,
                rideRepository.getRideId().orElse(null),
                false,
                RequestFailureInvestigation(GetHeartBeatForSplashUseCase::class.java, "splash"),
                RiderFrontendConsts.HEART_BEAT_TIMEOUT_IN_MILLIS,
                null,
                ResponseListener { if (cont.isActive) cont.resume(it) },
                ErrorListener { if (cont.isActive) cont.resumeWithException(it) }
            )
        }
        val rideDetails = response.currentRideDetails
        /**
         * Only a reply with ride details and a ride id overwrites the stored ride id; otherwise
         * the stored one is kept.
         */
        rideDetails?.rideId?.let { rideRepository.save(it) }
        /**
         * For example, a BOARDED ride maps to ACCEPTED_RIDE and SEARCHING_FOR_DRIVER keeps its
         * name, while any other status or no ride details gives null.
         */
        val riderStatus = when (rideDetails?.rideStatus) {
            RideStatus.SEARCHING_FOR_DRIVER -> RiderStatus.SEARCHING_FOR_DRIVER
            RideStatus.ACCEPTED, RideStatus.BOARDED -> RiderStatus.ACCEPTED_RIDE
            else -> null
        }
        return HeartbeatResult(response, riderStatus, response.rideSupplier)
    }
}
