package via.rider.features.trip_details.usecase.zoom_handling

/**
 * The map zooms by itself until the rider moves it; after that only the zoom button zooms.
 */
class ZoomTriggerHandler {

    private var movedByRider = false

    fun onMapMovedByRider() {
        movedByRider = true
    }

    fun onZoomButtonClicked() {
        movedByRider = false
    }

    fun shouldZoom(): Boolean = !movedByRider
}
