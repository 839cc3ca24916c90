package via.rider.features.city

import via.rider.frontend.entity.location.LocationInfo

/**
 * The rider's city: read, checked and saved in one place.
 */
interface CityManager : CityRepository, FeatureCityRepository {

    /**
     * The stored city, null when none is stored.
     */
    val city: LocationInfo?
}
