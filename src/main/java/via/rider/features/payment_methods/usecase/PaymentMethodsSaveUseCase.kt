package via.rider.features.payment_methods.usecase

import via.rider.account.data_manager.AccountStore
import via.rider.frontend.response.GetAccountResponse

/**
 * Keeps the rider's payment methods of a fresh account in the account store.
 */
class PaymentMethodsSaveUseCase internal constructor(
    private val accountStore: AccountStore
) {

    fun save(accountResponse: GetAccountResponse) {
        accountResponse.riderAccount?.let { accountStore.updateAccount(it) }
    }
}
