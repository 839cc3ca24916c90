package via.rider.features.im_late.models

import via.rider.frontend.entity.location.EnteredLocation

/**
 * The ride the rider is late for.
 */
data class ImLateRideModel(
    val rideId: Long?,
    val pickup: EnteredLocation,
    val destination: EnteredLocation,
)
