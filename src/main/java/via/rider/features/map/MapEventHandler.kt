package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * A marker on the map, placed at [point]. Taps on it come back as [MapEvent.MarkerClick].
 */
interface MapEventHandler : MapItemModel {
    val point: ViaLatLng
}
