package via.rider.features.map

import androidx.annotation.ColorInt
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A stop on a public transport line, in the line's colour. An edge marks the line's first or last
 * stop of the leg.
 */
data class LineMarkerModel(
    override val point: ViaLatLng,
    @ColorInt val color: Int,
    val isEdge: Boolean,
) : MapEventHandler
