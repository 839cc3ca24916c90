package via.rider.features.delete_account.di

import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.features.delete_account.repository.AccountDeletionRepository
import via.rider.features.delete_account.usecase.DeleteAccountUseCase

/**
 * Builds the delete-account use case of one screen from the injected repositories.
 */
class DeleteAccountDiContainer(
    accountDeletionRepository: AccountDeletionRepository,
    riderConfigurationRepository: RiderConfigurationRepository,
) {
    val useCase: DeleteAccountUseCase = DeleteAccountUseCase(accountDeletionRepository, riderConfigurationRepository)
}
