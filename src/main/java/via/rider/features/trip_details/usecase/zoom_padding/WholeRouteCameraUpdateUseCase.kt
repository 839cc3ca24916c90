package via.rider.features.trip_details.usecase.zoom_padding

import via.rider.features.map.MapItemModel
import via.rider.features.zoom_button.MarkerSizeCalculator

/**
 * Every element of the route: markers, lines and arcs.
 */
class WholeRouteCameraUpdateUseCase(markerSizeCalculator: MarkerSizeCalculator) :
    MapItemsCameraUpdateUseCase(markerSizeCalculator) {

    override fun selectItems(items: List<MapItemModel>): List<MapItemModel> = items
}
