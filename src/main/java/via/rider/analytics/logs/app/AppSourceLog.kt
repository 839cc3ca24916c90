package via.rider.analytics.logs.app

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The app came back from the background, opened from the given source.
 */
class AppSourceLog(source: String?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("source", source ?: "null")
    }

    override fun getName(): String = "app_source"
}
