package via.rider.features.service_area.module

import via.rider.features.service_area.model.ServiceAreaBounds
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.usecase.ServiceAreaPolygonsResponse
import via.rider.frontend.response.ServiceAreaResponse

/**
 * Gives the service area of an answer. The polygons come with the request's own answer and the
 * last ones are kept by uuid, since [ServiceAreaResponse] carries only the uuid of the request it
 * answers.
 */
class ServiceAreaMapper : (ServiceAreaResponse) -> ServiceAreaBounds {

    private val boundsByUuid = HashMap<String?, ServiceAreaBounds>()

    @Synchronized
    fun map(response: ServiceAreaPolygonsResponse): ServiceAreaBounds {
        val bounds = ServiceAreaBounds(
            response.serviceAreas.orEmpty().map { area ->
                ServicePolygon(
                    id = area.id,
                    name = area.name,
                    label = area.label,
                    points = area.polygon.orEmpty().map { it.googleStyleLatLng },
                    isManualWhitelistSelection = area.isManualWhitelistSelection,
                    isAirport = area.isAirport,
                )
            }
        )
        boundsByUuid.clear()
        boundsByUuid[response.uuid] = bounds
        return bounds
    }

    /**
     * An answer this mapper has not seen gives an empty service area.
     */
    @Synchronized
    override fun invoke(response: ServiceAreaResponse): ServiceAreaBounds =
        boundsByUuid[response.uuid] ?: ServiceAreaBounds(emptyList())
}
