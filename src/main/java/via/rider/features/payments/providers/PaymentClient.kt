package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.model.payments.PaymentRequest

/**
 * The client side of one payment provider: what it tells the server for a payment session, and
 * how it confirms a payment once the session is open.
 */
interface PaymentClient {

    fun getPaymentProviderType(): PaymentProviderType?

    fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData

    /**
     * Returns the nonce to charge with, or null when nothing has to be tokenized. Throws when the
     * payment cannot be confirmed.
     */
    suspend fun confirmPayment(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        paymentClientDataResult: PaymentClientDataResult,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
    ): CreditCardDetailsInit?
}
