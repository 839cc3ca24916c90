package via.rider.features.service_area.model

/**
 * The polygons of the service area as last loaded for the city.
 */
data class ServiceAreaBounds(
    val servicePolygons: List<ServicePolygon>,
)
