package via.rider.features.service_area.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

/**
 * One polygon of the city's service area. A manual whitelist polygon is an area the rider picks
 * from a list by its label rather than by an address.
 */
data class ServicePolygon(
    val id: Long,
    val name: String?,
    val label: String?,
    val points: List<LatLng>,
    val isManualWhitelistSelection: Boolean,
    val isAirport: Boolean = false,
) {

    fun contains(latLng: LatLng): Boolean =
        points.size > 2 && PolyUtil.containsLocation(latLng, points, true)
}
