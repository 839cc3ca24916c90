/*
 * Gets Braintree a client token by opening a payment session with the rider server for the rider's
 * default payment method. The default method is read on the calling thread, and the session
 * request runs on an IO coroutine. The result goes back through Braintree's callback as a token or
 * as a failure.
 */
package via.rider.features.payments.usecase

import android.content.Context
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.features.payments.errors.GeneralPaymentException
import via.rider.features.payments.repository.PaymentRepository
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.util.ProfileUtils

/**
 * Gives Braintree its client token when it asks for one: the token of a new payment session for
 * the rider's default method.
 */
class BraintreeClientTokenProviderRequestedUseCase(
    val context: Context,
    private val repository: PaymentRepository
) : ClientTokenProvider {

    override fun getClientToken(callback: ClientTokenCallback) {
        val defaultPaymentMethod = ProfileUtils.getDefaultPaymentMethod()
        // Each call makes a new scope, so the callback is invoked on an IO worker thread, not on
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no default method, the server provider type is passed as null and the
                // method type falls back to CREDIT_CARD.
                val token = repository.createPaymentSession(
                    PaymentProviderType.BRAINTREE,
                    defaultPaymentMethod?.serverPaymentProviderType,
                    PaymentClientData(),
                    PaymentAction.BOOK_RIDE,
                    null,
                    null,
                    defaultPaymentMethod?.paymentMethod ?: PaymentMethodType.CREDIT_CARD,
                    emptyMap()
                ).paymentClientDataResult.clientToken
                // A session whose token is null or empty counts as a failure, so Braintree is
                // never given an empty token.
                if (token.isNullOrEmpty()) {
                    callback.onFailure(GeneralPaymentException("The payment session has no client token"))
                } else {
                    callback.onSuccess(token)
                }
            } catch (e: Exception) {
                // Any exception from the session request is handed to Braintree rather than thrown
                // on the worker thread.
                callback.onFailure(e)
            }
        }
    }
}
