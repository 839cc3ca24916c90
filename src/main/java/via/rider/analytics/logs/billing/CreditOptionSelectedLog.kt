/*
 * Builds the "credit_option_selected" event under analytics consent. It records the screen, the
 * option's position and id, and which button closed the dialog.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A ride credit purchase option was confirmed or cancelled.
 */
class CreditOptionSelectedLog(
    screenName: String,
    position: Int,
    optionId: Long,
    source: PurchaseSource
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("screen_name", screenName)
        // Sent as a decimal string; this code does not set whether the position counts from zero
        // or one.
        addParameter("position", position.toString())
        addParameter("option_id", optionId.toString())
        // The sealed PurchaseSource limits this to "confirm" or "cancel".
        addParameter("source", source.value)
    }

    override fun getName(): String = "credit_option_selected"
}
