/*
 * Client for Braintree-backed cards, PayPal and Venmo: it reports BRAINTREE as its provider, sends
 * the BraintreeClient's session id as client data, and rejects every confirmation.
 */
package via.rider.features.payments.providers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.BraintreeClient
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
 * Cards, PayPal and Venmo through Braintree. The session carries the Braintree session id; the
 * payment itself needs Braintree's gateway, which is not part of this build, so it stays unpaid.
 */
class BraintreePaymentClient(
    private val context: Context,
    private val braintreeClient: BraintreeClient
) : PaymentClient {

    /**
     * PaymentProvider routes CREDIT_CARD, VAULTED_CREDIT_CARD, PAYPAL and VENMO here when the
     * provider type equals this value.
     */
    override fun getPaymentProviderType(): PaymentProviderType = PaymentProviderType.BRAINTREE

    /**
     * The session id is read from the injected BraintreeClient on each call and sent under the key
     * "device_session_id".
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData =
        PaymentClientData(mapOf("device_session_id" to braintreeClient.sessionId))

    /**
     * Throws GeneralPaymentException with the method's serverName in the message on every call; no
     * argument is consulted beyond that name.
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
        throw GeneralPaymentException("Braintree payment for ${paymentMethodType.serverName} is not available")
}
