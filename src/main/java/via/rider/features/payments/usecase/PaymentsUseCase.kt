package via.rider.features.payments.usecase

import via.rider.model.payments.PaymentRequest
import via.rider.repository.LocalFeatureToggleRepository

/**
 * 3D Secure follows the city's toggle, for charges with an amount and for setting up recurring
 * charges.
 */
class PaymentsUseCase(
    private val toggleRepository: LocalFeatureToggleRepository
) : Is3DsEnabledUseCase {

    override fun isEnabled(paymentRequest: PaymentRequest): Boolean =
        toggleRepository.shouldPerform3ds() && (paymentRequest.priceInCents > 0 || paymentRequest.isRecurring)
}
