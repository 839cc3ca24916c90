package via.rider.features.service_area.viewmodel

import androidx.lifecycle.LiveData
import via.rider.features.service_area.model.ServiceAreaBounds
import via.rider.features.service_area.module.PolygonsUpdateDelegate

/**
 * The service area for the map screens; null until the polygons of the city are loaded.
 */
class ServiceAreaViewModel(private val polygonsUpdateDelegate: PolygonsUpdateDelegate) {

    val serviceAreaBounds: LiveData<ServiceAreaBounds>
        get() = polygonsUpdateDelegate.serviceAreaBounds
}
