package via.rider.features.service_area.usecase

import com.google.android.gms.maps.model.LatLng
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.module.PolygonsUpdateDelegate

/**
 * Looks up the service area polygons held by the delegate.
 */
class PolygonsUseCase(private val polygonsUpdateDelegate: PolygonsUpdateDelegate) {

    /**
     * The first polygon holding the location. Manual whitelist polygons count only when
     * [includeManualSelection] is true.
     */
    fun findPolygon(latLng: LatLng?, includeManualSelection: Boolean): ServicePolygon? {
        if (latLng == null) return null
        return polygonsUpdateDelegate.polygons.firstOrNull {
            (includeManualSelection || !it.isManualWhitelistSelection) && it.contains(latLng)
        }
    }

}
