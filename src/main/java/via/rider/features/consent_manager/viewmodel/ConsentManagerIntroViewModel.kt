/*
 * Logs the consent introduction's impression and back events to analytics as navigation events.
 * Each event is tagged with the screen source given to setScreenSource.
 */
package via.rider.features.consent_manager.viewmodel

import androidx.lifecycle.ViewModel
import com.mparticle.MParticle
import via.rider.features.consent_manager.analytics.ConsentManagerIntroScreenSource
import via.rider.infra.analytics.AnalyticsLogger

/**
 * Reports the consent introduction to analytics.
 */
class ConsentManagerIntroViewModel : ViewModel() {

    /**
     * Null until set, and logged as an empty string.
     */
    private var screenSource: ConsentManagerIntroScreenSource? = null

    fun setScreenSource(source: ConsentManagerIntroScreenSource) {
        screenSource = source
    }

    fun loadConsents() {
        logEvent("consent_manager_intro_impression")
    }

    fun onBackClicked() {
        logEvent("consent_manager_intro_back")
    }

    private fun logEvent(name: String) {
        AnalyticsLogger.logCustomEvent(name, MParticle.EventType.Navigation, mapOf("source" to screenSource?.name.orEmpty()))
    }
}
