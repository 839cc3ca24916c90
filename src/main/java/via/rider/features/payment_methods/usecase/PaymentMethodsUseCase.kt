package via.rider.features.payment_methods.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountStore
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.util.ProfileUtils

/**
 * The rider's payment methods as the stored account holds them.
 */
class PaymentMethodsUseCase internal constructor(
    private val accountStore: AccountStore
) {

    fun paymentMethodsFlow(): Flow<List<PaymentMethodDetails>> =
        accountStore.getData().map { it?.riderAccount?.paymentMethodDetails.orEmpty() }

    /** The current profile's default method, or null without an account. */
    fun currentPaymentMethodFlow(): Flow<PaymentMethodDetails?> =
        accountStore.getData().map { ProfileUtils.getDefaultPaymentMethod(it?.riderAccount ?: return@map null) }
}
