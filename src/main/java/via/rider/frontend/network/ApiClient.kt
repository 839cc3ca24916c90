package via.rider.frontend.network

import via.rider.features.city.CityRepository
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * What a rider call is made with: the rider's credentials, the client details and the city.
 */
class ApiClient(
    val credentialsRepository: CredentialsRepository,
    val clientUtil: ClientUtil,
    val cityRepository: CityRepository
)
