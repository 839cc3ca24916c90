package via.rider.features.map.models

import via.rider.features.map.MapEventHandler
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A pickup or drop-off stop of a ride.
 */
data class MapStopModel(override val point: ViaLatLng) : MapEventHandler
