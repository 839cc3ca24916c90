/*
 * Opens a payment session on the rider server. createPaymentSession builds the request body from
 * stored credentials, the current city, client details and its arguments, then suspends until
 * CreatePaymentSessionRequest reports a response or an error.
 */
package via.rider.features.payments.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityRepository
import via.rider.frontend.entity.payment.PaymentClientData
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * Payment sessions of the rider, kept by the rider server.
 */
class PaymentRepository(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val cityRepository: CityRepository
) {

    /**
     * Null values are sent as null. The provider goes by the server's own name when there is
     * one.
     */
    suspend fun createPaymentSession(
        paymentProviderType: PaymentProviderType?,
        serverPaymentProviderType: String?,
        paymentClientData: PaymentClientData,
        paymentAction: PaymentAction,
        purchaseId: String?,
        priceInCents: Long?,
        paymentMethodType: PaymentMethodType,
        tickets: Map<String, Int>
    ): CreatePaymentSessionResponse {
        // For the provider name, serverPaymentProviderType wins when non-null, else the enum's
        // value is used, else null is sent. Absent credentials become null through orElse. The
        // method type goes in as the object itself, while the action is converted with toValue().
        val body = linkedMapOf(
            "who_am_i" to credentialsRepository.getCredentials().orElse(null),
            "city_id" to cityRepository.getCityId(),
            "client_details" to clientUtil.getClientDetails(),
            "payment_provider" to (serverPaymentProviderType ?: paymentProviderType?.value),
            "payment_method_type" to paymentMethodType,
            "payment_action" to paymentAction.toValue(),
            "client_data" to paymentClientData.clientData,
            "purchase_id" to purchaseId,
            "price_in_cents" to priceInCents,
            "tickets" to tickets,
        )
        // Bridges the listener callbacks to the coroutine: a response resumes with it, and an
        // error is rethrown to the caller.
        return suspendCancellableCoroutine { continuation ->
            val request = CreatePaymentSessionRequest(
                body,
                { response -> continuation.resume(response) },
                { error -> continuation.resumeWithException(error) }
            )
            // Registered before send, so cancelling the coroutine at any point after this also
            // cancels the network request.
            continuation.invokeOnCancellation { request.cancel() }
            request.send()
        }
    }
}
