package via.rider.features.consent_manager.usecase

import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import via.rider.account.data_manager.AccountStore
import via.rider.repository.RiderConsentStatusRepository
import via.sdk.consentmanager.ConsentType

class RegisterConsentStatusUseCase(private val riderConsentStatusRepository: RiderConsentStatusRepository) {

    /**
     * Calls onAnalyticsConsent with whether the rider granted analytics, now and whenever the
     * account changes that answer. Must be called on the main thread.
     */
    fun execute(onAnalyticsConsent: (Boolean) -> Unit) {
        AccountStore.get().getLiveData()
            .map { isAnalyticsGranted(riderConsentStatusRepository.consentStatus) }
            .distinctUntilChanged()
            .observeForever { onAnalyticsConsent(it) }
    }

    /**
     * The status reads "type:status" pairs joined by commas, e.g. "ANALYTICS:GRANTED".
     */
    private fun isAnalyticsGranted(consentStatus: String): Boolean =
        consentStatus.split(",").any {
            it.equals("${ConsentType.ANALYTICS.name}:$GRANTED", ignoreCase = true)
        }

    companion object {
        const val GRANTED = "GRANTED"
        const val REJECTED = "REJECTED"
    }
}
