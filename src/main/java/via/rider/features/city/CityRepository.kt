package via.rider.features.city

import via.rider.frontend.entity.location.LocationInfo

/**
 * The rider's current city, as last received from the server.
 */
interface CityRepository : CityProvider {

    fun getLocationInfo(): LocationInfo?

    companion object {
        const val NO_CITY_ID: Long = -1L
    }
}
