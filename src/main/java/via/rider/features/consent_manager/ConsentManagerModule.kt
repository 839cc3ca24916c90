/*
 * Builds the consent manager's objects by hand. The repository is built over the shared account
 * store, and the use case wraps a repository passed in, so callers create the repository first.
 */
package via.rider.features.consent_manager

import via.rider.account.data_manager.AccountStore
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase
import via.rider.repository.RiderConsentStatusRepository

class ConsentManagerModule {

    fun provideRegisterConsentStatusUseCase(riderConsentStatusRepository: RiderConsentStatusRepository) =
        RegisterConsentStatusUseCase(riderConsentStatusRepository)

    fun provideRiderConsentStatusRepository() =
        RiderConsentStatusRepository(AccountStore.getAccountStore())
}
