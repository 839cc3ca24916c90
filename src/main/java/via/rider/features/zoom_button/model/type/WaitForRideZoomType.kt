package via.rider.features.zoom_button.model.type

/**
 * While waiting for the ride: the pickup with the van, or the pickup with the rider's location.
 */
enum class WaitForRideZoomType {
    PICKUP_AND_VAN,
    PICKUP_AND_LOCATION
}
