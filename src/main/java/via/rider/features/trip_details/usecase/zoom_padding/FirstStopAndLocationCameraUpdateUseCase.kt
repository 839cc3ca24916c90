/*
 * Picks which map items the camera frames for this case: every blue-dot location item, plus at
 * most one stop.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import via.rider.features.map.MapEventHandler
import via.rider.features.map.MapItemModel
import via.rider.features.van_route.model.BlueDotModel
import via.rider.features.van_route.model.VanMarkerModel
import via.rider.features.zoom_button.MarkerSizeCalculator

/**
 * The rider's location and the first stop of the route.
 */
class FirstStopAndLocationCameraUpdateUseCase(markerSizeCalculator: MarkerSizeCalculator) :
    MapItemsCameraUpdateUseCase(markerSizeCalculator) {

    override fun selectItems(items: List<MapItemModel>): List<MapItemModel> {
        val location = items.filterIsInstance<BlueDotModel>()
        // The order of the input list decides which stop is taken. The van marker and the blue dot
        // are excluded even when they handle map events.
        val firstStop = items.firstOrNull { it is MapEventHandler && it !is BlueDotModel && it !is VanMarkerModel }
        // Location items come first. With no blue dot and no matching stop, the result is an empty
        // list.
        return location + listOfNotNull(firstStop)
    }
}
