package via.rider.features.city

import com.google.gson.reflect.TypeToken
import via.rider.features.splash.usecase.cache.CityCache
import via.rider.frontend.entity.location.LocationInfo
import via.rider.frontend.entity.location.ViaLatLng

/**
 * Keeps the city in [CityCache], so it outlives the process and expires with the cache.
 */
class CityRepositoryImpl(private val cityCache: CityCache) : CityManager {

    override val city: LocationInfo?
        get() = cityCache.get(object : TypeToken<LocationInfo>() {})

    override val isValid: Boolean
        get() = city != null

    override val location: ViaLatLng?
        get() = city?.cityCenter

    override fun getLocationInfo(): LocationInfo? = city

    override fun getCityId(): Long = city?.cityId ?: CityRepository.NO_CITY_ID

    /**
     * A null city leaves the stored one in place.
     */
    override fun saveCity(city: LocationInfo?) {
        city?.let { cityCache.put(it) }
    }
}
