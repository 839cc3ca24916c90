/*
 * Builds the "ride_credit_entry" event under analytics consent, with the non-null place the ride
 * credit screen was opened from.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class RideCreditEntryLog(accessedFrom: String) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("accessed_from", accessedFrom)
    }

    override fun getName(): String = "ride_credit_entry"
}
