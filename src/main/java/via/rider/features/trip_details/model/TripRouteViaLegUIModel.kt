package via.rider.features.trip_details.model

import androidx.annotation.DrawableRes
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus

/**
 * The Via ride of the trip. [title] holds the pickup time or ETA; [hasETATextFormat] tells that it
 * is the server's ETA text rather than a time.
 */
data class TripRouteViaLegUIModel(
    @DrawableRes val leg: Int,
    val legType: String?,
    val title: String? = null,
    val hasETATextFormat: Boolean = false,
    val subTitle: String? = null,
    val secondaryTitle: String? = null,
    val arrivalTime: String? = null,
    val rideStatus: RideStatus? = null,
    val driverInfo: DriverInfoUIModel? = null,
    val startPoint: ViaLatLng? = null,
    val endPoint: ViaLatLng? = null,
    val legStartTime: Long? = null,
    val passengers: Int? = null,
    val shouldDisablePassengerCountChange: Boolean = true,
    val hasDriver: Boolean = false,
    val hasShortConnection: Boolean = false,
    val shortConnectionText: String? = null,
    val highDemand: Boolean = false,
    val onImLateClick: (() -> Unit)? = null,
) : TripRouteLegUIModel
