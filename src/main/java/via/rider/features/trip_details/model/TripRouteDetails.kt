package via.rider.features.trip_details.model

import via.rider.frontend.entity.ride.RideStatus

/**
 * Everything the trip details screen shows. [activeLegType] is the status of the ride in progress,
 * when there is one.
 */
data class TripRouteDetails(
    val legs: List<TripRouteLegUIModel>,
    val header: ScheduledHeaderUIModel? = null,
    val callToAction: CallToActionUIModel? = null,
    val footerBanner: FooterBannerUIModel? = null,
    val interModalUUID: String? = null,
    val canShowRoute: Boolean = false,
    val activeLegType: RideStatus? = null,
    val rideId: Long? = null,
)
