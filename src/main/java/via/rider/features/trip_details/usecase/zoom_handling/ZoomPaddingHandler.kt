package via.rider.features.trip_details.usecase.zoom_handling

/**
 * The part of the map covered by the trip details sheet; the camera fits the trip above it.
 */
class ZoomPaddingHandler {

    var bottomPadding: Int = 0
        private set

    fun onSheetHeightChanged(height: Int) {
        bottomPadding = height.coerceAtLeast(0)
    }
}
