package via.rider.features.van_route.model

import via.rider.features.map.MapEventHandler
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The rider's own location.
 */
data class BlueDotModel(override val point: ViaLatLng) : MapEventHandler
