/*
 * Builds the "credit_card_scanned" event under analytics consent, with one formatted flag for
 * whether the card was scanned.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class CreditCardScannedAnalyticsLog(isScanned: Boolean) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_scanned", formatBoolean(isScanned))
    }

    override fun getName(): String = "credit_card_scanned"
}
