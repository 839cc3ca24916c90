package via.rider.features.cancellation

import android.content.Context
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Reads the cancellation reasons a sub-service offers from the rider configuration.
 */
class CancellationReasonsLoader(
    private val configurationRepository: LocalRiderConfigurationRepository
) {

    /**
     * The sub-service's reasons for the given type; reasons without a type apply to every type.
     * A sub-service without configuration has none.
     */
    fun loadReasons(
        context: Context,
        subServiceKey: String,
        cancelReasonType: CancelReasonType,
    ): List<CancellationReason> {
        val configuration = configurationRepository.getFlexityConfigurationsPerSubService()?.get(subServiceKey)
        return configuration?.cancellationReasons.orEmpty()
            .filter { (it.type == null || it.type == cancelReasonType) && it.label.isNotBlank() }
    }
}
