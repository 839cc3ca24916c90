/*
 * Builds the "concession_toggle_change" event under analytics consent. It records the concession's
 * description, name and status, the new toggle value and the source of the change.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The rider switched a concession (e.g. wheelchair access) on or off.
 */
class ConcessionToggleChangeAnalyticsLog(
    description: String?,
    toggleValue: String?,
    source: String,
    concessionName: String?,
    concessionStatus: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    /**
     * Every argument except the source can be null and is then sent as "null", so each of the five
     * keys is always added.
     */
    init {
        addParameter("description", description ?: "null")
        addParameter("toggle_value", toggleValue ?: "null")
        addParameter("source", source)
        addParameter("concession_name", concessionName ?: "null")
        addParameter("concession_status", concessionStatus ?: "null")
    }

    override fun getName(): String = "concession_toggle_change"
}
