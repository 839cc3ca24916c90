package via.rider.features.map

import androidx.annotation.ColorInt
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A ride route of a proposal in the colour of its line. Null points draw nothing.
 */
data class ColoredPolyline(
    val points: List<ViaLatLng>?,
    @ColorInt val color: Int,
) : MapPolylineModel
