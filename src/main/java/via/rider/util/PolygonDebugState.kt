package via.rider.util

import via.rider.features.service_area.model.ServicePolygon

/**
 * What the polygon debug toasts report: the polygons that contain the chosen point, the service
 * areas the server last sent as permitted destinations, and whether several origin polygons were
 * used together.
 */
class PolygonDebugState {

    private var containingPolygons: List<ServicePolygon>? = null
    private var permittedDestinationPolygons: List<ServicePolygon>? = null
    private var useMultipleOriginPolygons = false

    fun setContainingPolygons(containingPolygons: List<ServicePolygon>?) {
        this.containingPolygons = containingPolygons
    }

    fun getContainingPolygons(): List<ServicePolygon>? = containingPolygons

    fun updateServiceAreas(updatedServiceAreas: List<ServicePolygon>) {
        permittedDestinationPolygons = updatedServiceAreas
    }

    fun getPermittedDestinationPolygons(): List<ServicePolygon>? = permittedDestinationPolygons

    fun setUseMultipleOriginPolygons(useMultipleOriginPolygons: Boolean) {
        this.useMultipleOriginPolygons = useMultipleOriginPolygons
    }

    /**
     * True when the destinations of more than one containing origin polygon were merged.
     */
    fun isDestinationPolygonsAggregated(): Boolean = useMultipleOriginPolygons && (containingPolygons?.size ?: 0) > 1

    fun clear() {
        containingPolygons = null
        permittedDestinationPolygons = null
        useMultipleOriginPolygons = false
    }
}
