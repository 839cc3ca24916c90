package via.rider.features.payments

import android.content.Context
import via.rider.features.payments.usecase.InitPaymentClientWithSdkKeyUseCase
import via.rider.infra.logging.ViaLogger

/**
 * Sets the payment clients up when the app starts and again once the rider configuration arrived.
 */
class PaymentApplicationInitializer(
    private val initPaymentClientWithSdkKeyUseCase: InitPaymentClientWithSdkKeyUseCase
) {

    fun init(context: Context) {
        if (!initPaymentClientWithSdkKeyUseCase.initPaymentClients()) {
            logger.debug("Payment clients wait for the rider configuration of ${context.packageName}")
        }
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(PaymentApplicationInitializer::class.java)
    }
}
