package via.rider.features.service_area.module

import via.rider.ViaRiderApplication
import via.rider.eventbus.event.ServiceAreaEvent
import via.rider.features.service_area.model.ServiceAreaBounds
import via.rider.features.service_area.usecase.ServiceAreaPolygonsResponse
import via.rider.repository.ManualSelectionOptionsRepository

/**
 * Puts a newly loaded service area in place of the held one.
 */
class ServiceAreaUpdater(
    private val polygonsUpdateDelegate: PolygonsUpdateDelegate,
    private val manualSelectionOptionsRepository: ManualSelectionOptionsRepository,
    private val serviceAreaMapper: ServiceAreaMapper,
    private val serviceAreaDelegate: ServiceAreaDelegate,
) {

    fun onServiceAreaLoaded(response: ServiceAreaPolygonsResponse): ServiceAreaBounds {
        // Options picked by hand belong to the polygons of one city; they go when the city changes.
        if (!serviceAreaDelegate.hasPolygonsForCurrentCity()) {
            manualSelectionOptionsRepository.drop()
        }
        val bounds = serviceAreaMapper.map(response)
        polygonsUpdateDelegate.update(bounds, serviceAreaDelegate.currentCityId)
        ViaRiderApplication.getInstance().eventBus.post(ServiceAreaEvent(ServiceAreaEvent.Status.SERVICE_AREA_LOADED))
        return bounds
    }
}
