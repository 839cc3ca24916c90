/*
 * Client for wallets run by the rider server, selected when the method is WALLET and the provider
 * is GENERIC_WALLET; it confirms by repackaging the nonce from the session result.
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
import via.rider.model.payments.NonceCreationException
import via.rider.model.payments.PaymentRequest

/**
 * The rider's wallet kept by the rider server: the session itself returns the nonce to charge.
 */
class InternalPaymentClient : PaymentClient {

    override fun getPaymentProviderType(): PaymentProviderType = PaymentProviderType.GENERIC_WALLET

    /**
     * Sends empty client data, unlike the clients that pass along the rider's email.
     */
    override fun createPaymentClientData(accountInfo: RiderAccount?): PaymentClientData = PaymentClientData()

    override suspend fun confirmPayment(
        activity: FragmentActivity,
        paymentClientsContainer: PaymentProvider,
        paymentRequest: PaymentRequest,
        paymentMethodType: PaymentMethodType,
        paymentAction: PaymentAction,
        paymentClientDataResult: PaymentClientDataResult,
        purchaseId: String?,
        paymentProviderType: PaymentProviderType?,
    ): CreditCardDetailsInit {
        // A null nonce in the session result aborts with NonceCreationException instead of
        // returning null, since null would read as nothing to tokenize.
        val nonce = paymentClientDataResult.nonce
            ?: throw NonceCreationException(Error("The wallet session returned no nonce"), -1)
        // The nonce is paired with the caller's method type unchanged.
        return CreditCardDetailsInit(nonce, paymentMethodType)
    }
}
