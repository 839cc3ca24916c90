package via.rider.features.payments.usecase

import via.rider.model.payments.PaymentRequest

/**
 * Whether a card payment must pass 3D Secure.
 */
interface Is3DsEnabledUseCase {

    fun isEnabled(paymentRequest: PaymentRequest): Boolean
}
