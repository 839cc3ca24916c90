package via.rider.features.map

import androidx.annotation.ColorInt
import via.rider.frontend.entity.location.ViaLatLng

/**
 * An arc from [start] to [end], for a trip part whose route is not known.
 */
data class ArcModel(
    val start: ViaLatLng,
    val end: ViaLatLng,
    @ColorInt val color: Int,
) : MapArcModel
