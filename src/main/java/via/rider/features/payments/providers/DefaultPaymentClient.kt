/*
 * No-op client for methods such as cash and vouchers, and for cards whose provider is neither
 * Braintree nor Adyen: empty client data, no provider type, and a confirmation that returns null.
 */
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
 * Methods the rider server charges on its own, such as cash and vouchers: there is nothing to
 * tokenize on the device.
 */
class DefaultPaymentClient : PaymentClient {

    override fun getPaymentProviderType(): PaymentProviderType? = null

    /**
     * Sends no client data at all, not even the rider's email.
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData = PaymentClientData()

    /**
     * Returns null without throwing, which under the PaymentClient contract means nothing has to
     * be tokenized and the payment may go on.
     */
    override suspend fun confirmPayment(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        paymentClientDataResult: PaymentClientDataResult,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
    ): CreditCardDetailsInit? = null
}
