package via.rider.features.subservices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountStore
import via.rider.frontend.entity.rider.services.SubServiceModel
import via.rider.frontend.response.GetAccountResponse
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * The sub-services the rider can switch between, and the one selected.
 */
class SubServiceInteractor internal constructor(
    private val repository: SubServiceRepository,
    private val configurationRepository: LocalRiderConfigurationRepository,
    private val accountStore: AccountStore
) {

    /**
     * The rider's active sub-services, or none while the city's configuration hides the selector.
     */
    fun subServicesFlow(): Flow<List<SubServiceModel>> =
        accountStore.getData().map { account -> subServicesOf(account) }

    private fun subServicesOf(account: GetAccountResponse?): List<SubServiceModel> =
        if (configurationRepository.getShowSubServiceSelector() == true) {
            account?.activeSubServices.orEmpty()
        } else {
            emptyList()
        }

    /** Falls back to the first of the given sub-services when none was selected yet. */
    fun getSelectedSubService(subServices: List<SubServiceModel>): SubServiceModel? =
        repository.getSelectedSubService()?.takeIf { it in subServices } ?: subServices.firstOrNull()

    /** The selected one of the sub-services the rider can switch between now, if any. */
    fun getSelectedSubService(): SubServiceModel? = getSelectedSubService(subServicesOf(accountStore.getData().value))

    fun selectSubService(subService: SubServiceModel) {
        repository.saveSelectedSubService(subService)
    }
}
