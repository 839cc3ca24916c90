package via.rider.features.city

import via.rider.ViaRiderModuleEntryPoint
import via.rider.frontend.entity.location.LocationInfo

/**
 * Static access to the rider's current city for code that is not injected.
 */
class CityRegistry private constructor(private val cityRepository: CityRepository) {

    fun getCityId(): Long = cityRepository.getCityId()

    fun getCurrentCity(): LocationInfo? = cityRepository.getLocationInfo()

    companion object {

        @JvmStatic
        fun get(): CityRegistry = CityRegistry(ViaRiderModuleEntryPoint.getDefault().getCityManager())

        @JvmStatic
        fun getInstance(): CityRegistry = get()
    }
}
