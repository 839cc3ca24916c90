package via.rider.features.trip_details.mapper

import android.content.res.Resources
import isleofman.rider.R
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideStatus
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.DateFormatter

/**
 * The texts of the ongoing trip notification.
 */
class TripDetailsNotificationsMapper(
    private val resources: Resources,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
) {

    /**
     * The status text the rider configuration gives for the ride's status, else the app name.
     */
    fun getTitle(rideDetails: RideDetails): String =
        rideDetails.rideStatus?.let { localRiderConfigurationRepository.displayStatusMap[it.name]?.text }
            ?: resources.getString(R.string.app_name)

    /**
     * While waiting, the pickup ETA (the server's text first); once boarded, the drop-off ETA.
     * Null for other statuses or when no ETA is known.
     */
    fun getText(rideDetails: RideDetails): String? {
        val rideInfo = rideDetails.rideInfo
        return when (rideDetails.rideStatus) {
            RideStatus.ACCEPTED -> rideInfo.pickup?.etaDescription?.takeIf { it.isNotEmpty() }
                ?: (rideInfo.pickup?.etaTime ?: rideInfo.pickup?.internalEta)?.let { DateFormatter.formatToTime(it) }
            RideStatus.BOARDED -> rideInfo.dropoff?.etaTime?.let {
                resources.getString(R.string.ride_eta, DateFormatter.formatToTime(it))
            }
            else -> null
        }
    }
}
