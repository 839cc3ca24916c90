/*
 * Builds the "concession_toggle_change_result" event under analytics consent. It records the
 * outcome of a concession change together with any error code and message.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Whether the server accepted a concession change: "success" or "fail".
 */
class ConcessionToggleChangeResultAnalyticsLog(
    description: String?,
    toggleValue: String?,
    result: String,
    errorCode: String?,
    errorMessage: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("description", description ?: "null")
        addParameter("toggle_value", toggleValue ?: "null")
        // The result string is required; on success the caller can pass null for the error fields,
        // which are then sent as "null".
        addParameter("result", result)
        addParameter("error_code", errorCode ?: "null")
        addParameter("error_message", errorMessage ?: "null")
    }

    override fun getName(): String = "concession_toggle_change_result"
}
