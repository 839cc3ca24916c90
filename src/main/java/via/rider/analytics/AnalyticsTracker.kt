package via.rider.analytics

import android.content.Context
import android.content.SharedPreferences

import via.rider.analytics.usecase.AnalyticsConsentUseCase
import via.sdk.consentmanager.ConsentType

/**
 * Sends analytics logs whose consent types the rider has granted. Operational events need no
 * consent; analytics and marketing events need the rider's analytics consent.
 */
class AnalyticsTracker internal constructor(
    context: Context,
    private val eventsTracker: AnalyticsEventsTracker
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(AnalyticsConsentUseCase.PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun trackAnalyticsLog(event: AnalyticsEvent) {
        val consentGranted = preferences.getBoolean(AnalyticsConsentUseCase.KEY_CONSENT, false)
        if (event.consentTypes.all { it == ConsentType.OPERATIONAL || consentGranted }) {
            eventsTracker.track(event)
        }
    }

    companion object {
        @Volatile
        private var instance: AnalyticsTracker? = null

        @JvmStatic
        fun getInstance(context: Context): AnalyticsTracker =
            instance ?: synchronized(this) {
                instance ?: AnalyticsFactory.AnalyticsTrackerProvider.create(context).build().also { instance = it }
            }
    }
}
