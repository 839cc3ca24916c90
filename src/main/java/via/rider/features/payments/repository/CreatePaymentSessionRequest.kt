package via.rider.features.payments.repository

import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener

/**
 * Opens a payment session with the rider server before a charge; the body is built by
 * PaymentRepository.
 */
class CreatePaymentSessionRequest(
    private val body: Map<String, Any?>,
    responseListener: ResponseListener<CreatePaymentSessionResponse>,
    errorListener: ErrorListener
) : RiderBaseRequest<CreatePaymentSessionResponse, Map<String, Any?>>(
    CreatePaymentSessionResponse::class.java,
    responseListener,
    errorListener
) {

    override fun getPath(): String = "/payment/session/create"

    override fun getBody(): Map<String, Any?> = body
}
