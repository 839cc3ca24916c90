package via.rider.features.cancellation.use_case

import via.rider.repository.LocalRiderConfigurationRepository

class CancellationUseCase(
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository
) {

    /**
     * A reason is asked only for sub-services whose configuration lists cancellation reasons.
     */
    fun shouldAskForReason(subServiceKey: String?): Boolean {
        val configuration = localRiderConfigurationRepository.getFlexityConfigurationsPerSubService()
            ?.get(subServiceKey ?: return false)
        return !configuration?.cancellationReasons.isNullOrEmpty()
    }
}
