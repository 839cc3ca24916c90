/*
 * Payment client picked for GENERIC_PAYMENT_METHOD: it names no provider type, offers the rider's
 * email as client data, and fails every confirmation.
 */
package via.rider.features.payments.providers

import androidx.fragment.app.FragmentActivity
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.model.payments.PaymentRequest

/**
 * Generic payment methods, collected by their provider from the action the session returns. That
 * provider is not part of this build, so a payment stays unpaid.
 */
class AlternativePaymentClient : PaymentClient {

    override fun getPaymentProviderType(): PaymentProviderType? = null

    /**
     * If the account, its profile, contact or email is null, the client data map is null rather
     * than empty; otherwise it holds the single "email" entry.
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData =
        PaymentClientData(accountInfo?.riderProfile?.contact?.email?.let { mapOf("email" to it) })

    /**
     * Always throws GeneralPaymentException naming the method's serverName, so callers never
     * receive a CreditCardDetailsInit from here.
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
    ): CreditCardDetailsInit? =
        throw GeneralPaymentException("The payment method ${paymentMethodType.serverName} is not available")
}
