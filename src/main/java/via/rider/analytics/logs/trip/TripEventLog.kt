package via.rider.analytics.logs.trip

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A trip event under its own name, e.g. "contact_support", with its result and value.
 */
class TripEventLog(
    private val eventName: String,
    result: String,
    value: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("result", result)
        addParameter("value", value ?: "null")
    }

    override fun getName(): String = eventName
}
