package via.rider.features.van_route.model

import via.rider.features.map.MapEventHandler
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The van, where it was last reported.
 */
data class VanMarkerModel(override val point: ViaLatLng) : MapEventHandler
