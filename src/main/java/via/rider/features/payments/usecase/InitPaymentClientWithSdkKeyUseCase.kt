package via.rider.features.payments.usecase

import android.content.Context
import via.rider.features.payments.PaymentsUseCase
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Reads the payment providers' public SDK keys from the rider configuration. The providers' SDKs
 * are not part of this build, so the keys are only checked for.
 */
class InitPaymentClientWithSdkKeyUseCase(
    private val context: Context
) : PaymentsUseCase {

    override fun initPaymentClients(): Boolean {
        val publicConfigs = LocalRiderConfigurationRepository.getInstance(context)
            .riderConfiguration?.paymentProviderPublicConfigs ?: return false
        publicConfigs.forEach { (provider, config) ->
            if (config[SDK_KEY].isNullOrEmpty()) {
                logger.warning("No SDK key for payment provider $provider")
            }
        }
        return true
    }

    private companion object {
        const val SDK_KEY = "sdk_key"
        val logger: ViaLogger = ViaLogger.getLogger(InitPaymentClientWithSdkKeyUseCase::class.java)
    }
}
