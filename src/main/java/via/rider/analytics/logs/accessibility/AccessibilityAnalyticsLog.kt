package via.rider.analytics.logs.accessibility

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Logged at launch when a screen reader is on.
 */
class AccessibilityAnalyticsLog : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("screen_reader_enabled", formatBoolean(true))
    }

    override fun getName(): String = "accessibility"
}
