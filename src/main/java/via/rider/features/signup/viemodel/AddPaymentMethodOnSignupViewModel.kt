package via.rider.features.signup.viemodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.components.payment.creditcard.CreditCardState
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.providers.PaymentProvider
import via.rider.frontend.entity.card.CreditCardType
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.model.AccountInfoParcel
import via.rider.model.payments.SepaInitialValues

/**
 * Sets up the payment method a new account is created with, and hands it to onInit. Failures go
 * to the web payment errors.
 */
class AddPaymentMethodOnSignupViewModel : ViewModel() {

    private val progress = MutableStateFlow(false)
    private val webPaymentErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    fun getProgressFlow(): StateFlow<Boolean> = progress

    fun getWebPaymentErrors(): Flow<Throwable> = webPaymentErrors

    /**
     * The provider's web page sets the method up.
     */
    fun initWebPayment(
        activity: FragmentActivity,
        paymentProvider: PaymentProvider?,
        accountInfo: AccountInfoParcel?,
        promoCode: String?,
        voucherCode: String?,
        paymentMethod: PaymentMethodInfo?,
        creditCardState: CreditCardState?,
        sepaInitialValues: SepaInitialValues?,
        isBillingOptional: Boolean,
        onInit: (PaymentMethodForInit) -> Unit,
        showProgress: Boolean,
    ) {
        run(showProgress) {
            val webPaymentClient = paymentProvider?.getWebPaymentClient()
                ?: throw GeneralPaymentException("No payment provider")
            val details = webPaymentClient.startWebTransaction(activity, SIGN_UP_STAGE, null, null)
            if (details != null) {
                onInit(PaymentMethodForInit(details.paymentMethodType ?: paymentMethod?.paymentMethodType, details.nonce, details, voucherCode))
            }
        }
    }

    /**
     * Cash, vouchers and cards need nothing from a provider.
     */
    fun prepareBilling(
        activity: FragmentActivity,
        paymentProvider: PaymentProvider?,
        accountInfo: AccountInfoParcel?,
        promoCode: String?,
        voucherCode: String?,
        paymentMethod: PaymentMethodInfo?,
        creditCardState: CreditCardState?,
        sepaInitialValues: SepaInitialValues?,
        skipBilling: Boolean,
        onInit: (PaymentMethodForInit) -> Unit,
        showProgress: Boolean,
    ) {
        run(showProgress) {
            val type = paymentMethod?.paymentMethodType
            when (type) {
                PaymentMethodType.CASH, PaymentMethodType.VOUCHER -> onInit(PaymentMethodForInit(type, null, null, voucherCode))
                // Only the last four digits leave the device; the rider server keeps the card.
                PaymentMethodType.CREDIT_CARD -> {
                    val number = creditCardState?.cardNumber?.toString() ?: throw GeneralPaymentException("No card details")
                    onInit(PaymentMethodForInit(type, null, CreditCardDetailsInit(null, type, ViewableCardDetails(number.takeLast(4), CreditCardType.forNumber(number)))))
                }
                null -> throw GeneralPaymentException("No payment method selected")
                // The client of a SEPA or wallet provider takes the details on the provider's own
                // form, which is not part of this build: the method can't be set up here.
                else -> throw GeneralPaymentException("${type.serverName} is not available")
            }
        }
    }

    private fun run(showProgress: Boolean, block: suspend () -> Unit) {
        if (showProgress) {
            progress.value = true
        }
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                webPaymentErrors.tryEmit(e)
            } finally {
                progress.value = false
            }
        }
    }

    private companion object {
        const val SIGN_UP_STAGE = "sign_up_payment_method"
    }
}
