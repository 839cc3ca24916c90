/*
 * Builds the rows of the consent settings once, when the view model is created, from the
 * configured consent types and the consents in the loaded account. It also reports screen events
 * to analytics. Every event carries the screen source, which is an empty string until
 * setScreenSource is called, so that call has to come first for events to name their source.
 */
package via.rider.features.consent_manager.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.mparticle.MParticle
import via.rider.account.data_manager.AccountStore
import via.rider.features.consent_manager.analytics.ConsentManagerEditScreenSource
import via.rider.features.consent_manager.model.DataTrackingModel
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.repository.LocalRiderConfigurationRepository
import via.sdk.consentmanager.ConsentType

/**
 * Backs the consent settings: a row per consent type of the rider configuration, granted as the
 * account says. Operational use can't be turned off.
 */
class ConsentManagerEditViewModel(application: Application) : AndroidViewModel(application) {

    private val configurationRepository = LocalRiderConfigurationRepository.getInstance(application)
    private var screenSource: ConsentManagerEditScreenSource? = null

    /**
     * Computed once at construction, so later account changes do not update the rows. A type with
     * no stored answer, or any answer other than exactly GRANTED, shows as not granted;
     * MARKETING=REJECTED gives isGranted false.
     */
    val dataTrackingModels: List<DataTrackingModel> = configuredTypes(application).map { type ->
        val status = AccountStore.get().getData().value?.riderAccount?.riderProfile?.riderConsent?.get(type.name)
        // OPERATIONAL always shows as granted and locked, whatever the account stores.
        DataTrackingModel(
            key = type.name,
            isEnabled = type != ConsentType.OPERATIONAL,
            isGranted = type == ConsentType.OPERATIONAL || status == RegisterConsentStatusUseCase.GRANTED,
        )
    }

    val privacyPolicyUrl: String?
        get() = configurationRepository.privacyPolicyLink

    /**
     * True when the rider configuration lists at least one consent type.
     */
    fun isConsentManagerAvailable(context: Context): Boolean = configuredTypes(context).isNotEmpty()

    fun setScreenSource(source: ConsentManagerEditScreenSource) {
        screenSource = source
    }

    fun loadConsents() {
        logEvent("consent_manager_edit_impression", emptyMap())
    }

    fun onBackClicked() {
        logEvent("consent_manager_edit_back", emptyMap())
    }

    /**
     * Logs the saved answers: the types the rider opted out of and how many were rejected.
     */
    fun updateConsents(removedModels: List<String>, rejectedCount: Int) {
        logEvent(
            "consent_manager_edit_save",
            mapOf("removed" to removedModels.joinToString(","), "rejected_count" to rejectedCount.toString())
        )
    }

    private fun logEvent(name: String, attributes: Map<String, String>) {
        // The source pair is added last, so it overrides any source key already in attributes.
        AnalyticsLogger.logCustomEvent(
            name,
            MParticle.EventType.Navigation,
            attributes + ("source" to screenSource?.name.orEmpty())
        )
    }

    private companion object {
        fun configuredTypes(context: Context): List<ConsentType> =
            LocalRiderConfigurationRepository.getInstance(context)
                .riderConfigurationConsentType?.riderConfigurationConsentType.orEmpty()
    }
}
