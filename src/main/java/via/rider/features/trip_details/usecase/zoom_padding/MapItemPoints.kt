package via.rider.features.trip_details.usecase.zoom_padding

import com.google.android.gms.maps.model.LatLng
import via.rider.features.map.ArcModel
import via.rider.features.map.ColoredPolyline
import via.rider.features.map.MapEventHandler
import via.rider.features.map.MapItemModel
import via.rider.features.map.PolylineModel
import via.rider.features.map.ProposalStraightWalkingPolyline
import via.rider.features.van_route.model.VanRoutePolyline

/**
 * The points a map element covers.
 */
internal fun MapItemModel.mapPoints(): List<LatLng> = when (this) {
    is MapEventHandler -> listOf(point.googleStyleLatLng)
    is PolylineModel -> points.map { it.googleStyleLatLng }
    is ColoredPolyline -> points.orEmpty().map { it.googleStyleLatLng }
    is ProposalStraightWalkingPolyline -> points.map { it.googleStyleLatLng }
    is VanRoutePolyline -> points.map { it.googleStyleLatLng }
    is ArcModel -> listOf(start.googleStyleLatLng, end.googleStyleLatLng)
    else -> emptyList()
}
