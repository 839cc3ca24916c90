package via.rider.features.zoom_button.model.type

/**
 * On a multi-leg trip: the whole route, or the rider's location with the first stop.
 */
enum class MultiLegZoomType {
    ROUTE,
    LOCATION
}
