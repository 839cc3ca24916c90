package via.rider.features.city

import via.rider.frontend.entity.location.LocationInfo
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The stored city as the background refresh sees it: whether it is still fresh, where it is, and
 * where a newly received city is saved.
 */
interface FeatureCityRepository {

    /**
     * False when no city is stored or the stored one has outlived the cache.
     */
    val isValid: Boolean

    /**
     * The center of the stored city, null when none is stored.
     */
    val location: ViaLatLng?

    fun saveCity(city: LocationInfo?)
}
