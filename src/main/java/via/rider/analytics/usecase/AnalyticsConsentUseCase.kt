package via.rider.analytics.usecase

import android.content.Context

/**
 * Saves the rider's analytics consent, which AnalyticsTracker checks before sending an event.
 */
class AnalyticsConsentUseCase {

    fun execute(context: Context, consent: Boolean) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CONSENT, consent)
            .apply()
    }

    internal companion object {
        const val PREFERENCES_NAME = "analytics_consent"
        const val KEY_CONSENT = "consent_granted"
    }
}
