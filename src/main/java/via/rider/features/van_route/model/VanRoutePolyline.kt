package via.rider.features.van_route.model

import androidx.annotation.ColorInt
import via.rider.features.map.MapPolylineModel
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The van's route; the part already driven and the part ahead are drawn as two lines stacked by
 * [zIndex].
 */
data class VanRoutePolyline(
    val points: List<ViaLatLng>,
    @ColorInt val color: Int,
    val zIndex: Float,
) : MapPolylineModel
