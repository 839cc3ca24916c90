package via.rider.features.poi.repository

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.repository.CredentialsRepository

/**
 * The rider's credentials for the POI requests; null while nobody is logged in.
 */
class PoiCredentialsRepository(private val credentialsRepository: CredentialsRepository) {

    val whoAmI: WhoAmI?
        get() = credentialsRepository.credentials.orElse(null)
}
