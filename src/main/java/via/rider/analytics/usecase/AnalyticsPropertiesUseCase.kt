package via.rider.analytics.usecase

import via.rider.account.data_manager.AccountStore
import via.rider.features.city.CityRepository
import via.rider.repository.CredentialsRepository

/**
 * The session attributes: the rider's city and whether the rider is logged in with an account
 * loaded.
 */
class AnalyticsPropertiesUseCase(
    private val cityRepository: CityRepository,
    private val accountStore: AccountStore,
    private val credentialsRepository: CredentialsRepository
) {
    fun execute(): Map<String, String> = mapOf(
        "city_id" to cityRepository.getCityId().toString(),
        "is_logged_in" to credentialsRepository.getCredentials().isPresent.toString(),
        "has_account" to accountStore.isValid().toString()
    )
}
