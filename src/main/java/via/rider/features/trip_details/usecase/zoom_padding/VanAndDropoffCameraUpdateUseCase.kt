/*
 * Picks the elements for the camera fit of the van with the drop-off; the base class's execute
 * turns them into a camera update.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import via.rider.features.map.MapEventHandler
import via.rider.features.map.MapItemModel
import via.rider.features.van_route.model.BlueDotModel
import via.rider.features.van_route.model.VanMarkerModel
import via.rider.features.zoom_button.MarkerSizeCalculator

/**
 * The van and the last stop of the route, where the rider gets off.
 */
class VanAndDropoffCameraUpdateUseCase(markerSizeCalculator: MarkerSizeCalculator) :
    MapItemsCameraUpdateUseCase(markerSizeCalculator) {

    override fun selectItems(items: List<MapItemModel>): List<MapItemModel> {
        val van = items.filterIsInstance<VanMarkerModel>()
        // The drop-off is the last point marker in the list, skipping the rider's dot and vans;
        // for [route, stop A, stop B, van] it is stop B.
        val dropoff = items.lastOrNull { it is MapEventHandler && it !is BlueDotModel && it !is VanMarkerModel }
        return van + listOfNotNull(dropoff)
    }
}
