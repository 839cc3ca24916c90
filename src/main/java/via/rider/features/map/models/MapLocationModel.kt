package via.rider.features.map.models

import via.rider.features.map.MapEventHandler
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The rider's origin or destination on a route.
 */
data class MapLocationModel(override val point: ViaLatLng) : MapEventHandler
