package via.rider.features.van_route.model

import via.rider.features.map.MapEventHandler
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A stop of the van's route, shown with its name.
 */
data class StopPointModel(
    override val point: ViaLatLng,
    val title: String,
) : MapEventHandler
