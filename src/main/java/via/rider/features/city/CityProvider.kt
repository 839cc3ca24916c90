package via.rider.features.city

/**
 * Gives the id of the rider's current city, which every server call names.
 */
interface CityProvider {

    /**
     * [CityRepository.NO_CITY_ID] while no city is known.
     */
    fun getCityId(): Long
}
