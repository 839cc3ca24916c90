package via.rider.features.zoom_button.model.type

/**
 * While riding: the van with the drop-off, or the van alone.
 */
enum class InRideZoomType {
    VAN_AND_DROPOFF,
    VAN_LOCATION
}
