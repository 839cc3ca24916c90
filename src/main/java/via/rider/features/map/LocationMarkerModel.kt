package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * A point of the route, drawn as a round dot.
 */
data class LocationMarkerModel(override val point: ViaLatLng) : MapEventHandler
