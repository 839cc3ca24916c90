package via.rider.analytics.logs.preschedule

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The upcoming rides screen was shown with the given number of rides.
 */
class PreschedulePageViewAnalyticsLog(
    source: String?,
    ridesCount: Int
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("source", source ?: "null")
        addParameter("rides_count", ridesCount.toString())
    }

    override fun getName(): String = "preschedule_page_view"
}
