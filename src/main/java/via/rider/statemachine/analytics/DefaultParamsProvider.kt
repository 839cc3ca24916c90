package via.rider.statemachine.analytics

import via.rider.repository.repository.RepositoriesContainer

/**
 * Gives the parameters every trip analytics log sends: the rider and the city.
 */
interface DefaultParamsProvider {

    fun getCommonParams(): Map<String, String> {
        val repositoriesContainer = RepositoriesContainer.getInstance()
        return mapOf(
            "rider_id" to repositoriesContainer.credentialsRepository.riderId.toString(),
            "city_id" to repositoriesContainer.cityRepository.getCityId().toString(),
        )
    }
}
