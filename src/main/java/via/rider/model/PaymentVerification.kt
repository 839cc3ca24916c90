package via.rider.model

import via.rider.model.payments.PaymentRequest

/**
 * A payment that has to be verified (e.g. 3-D Secure) before the proposal can be booked.
 */
data class PaymentVerification(
    val proposalUuid: String?,
    val paymentRequest: PaymentRequest
)
