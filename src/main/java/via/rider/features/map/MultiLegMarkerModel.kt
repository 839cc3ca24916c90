package via.rider.features.map

import via.rider.activities.multileg.MultiLegType
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The start of one leg of a multi-leg trip, badged with the leg's means of transport.
 */
data class MultiLegMarkerModel(
    override val point: ViaLatLng,
    val legType: MultiLegType?,
) : MapEventHandler
