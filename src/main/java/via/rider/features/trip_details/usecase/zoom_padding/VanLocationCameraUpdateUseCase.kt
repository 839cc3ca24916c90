/*
 * Selects only van markers for the base class's camera fit: one van gives the single-point zoom,
 * and none gives null.
 */
package via.rider.features.trip_details.usecase.zoom_padding

import via.rider.features.map.MapItemModel
import via.rider.features.van_route.model.VanMarkerModel
import via.rider.features.zoom_button.MarkerSizeCalculator

/**
 * The van alone.
 */
class VanLocationCameraUpdateUseCase(markerSizeCalculator: MarkerSizeCalculator) :
    MapItemsCameraUpdateUseCase(markerSizeCalculator) {

    override fun selectItems(items: List<MapItemModel>): List<MapItemModel> =
        items.filterIsInstance<VanMarkerModel>()
}
