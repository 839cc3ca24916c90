package via.rider.analytics.logs.app

import android.content.Intent

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The app was opened; the source is the intent's "source" extra and a deep link is an intent
 * with data.
 */
class AppLaunchAnalyticsLog(
    isLoggedIn: Boolean,
    intent: Intent
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_logged_in", formatBoolean(isLoggedIn))
        addParameter("source", intent.getStringExtra("source") ?: "null")
        addParameter("is_deeplink", formatBoolean(intent.data != null))
    }

    override fun getName(): String = "app_launch"
}
