package via.rider.features.service_area.module

import via.rider.features.city.CityRepository
import via.rider.features.service_area.usecase.PolygonsUseCase

/**
 * Ties the held service area to the rider's current city.
 */
class ServiceAreaDelegate private constructor(
    private val polygonsUpdateDelegate: PolygonsUpdateDelegate,
    private val cityRepository: CityRepository,
    val polygonsUseCase: PolygonsUseCase,
) {

    val currentCityId: Long
        get() = cityRepository.getCityId()

    /**
     * False when the held polygons were loaded for another city, or none are held.
     */
    fun hasPolygonsForCurrentCity(): Boolean =
        polygonsUpdateDelegate.polygons.isNotEmpty() && polygonsUpdateDelegate.cityId == currentCityId

    companion object {
        @JvmStatic
        fun create(
            polygonsUpdateDelegate: PolygonsUpdateDelegate,
            cityRepository: CityRepository,
            polygonsUseCase: PolygonsUseCase,
        ): ServiceAreaDelegate = ServiceAreaDelegate(polygonsUpdateDelegate, cityRepository, polygonsUseCase)
    }
}
