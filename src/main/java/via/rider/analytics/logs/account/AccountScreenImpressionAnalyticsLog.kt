/*
 * Impression of the account screen, with the source screen and services strings sent as given;
 * sent only with analytics consent.
 */
package via.rider.analytics.logs.account

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class AccountScreenImpressionAnalyticsLog(
    accessFromScreen: String,
    services: String
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("access_from_screen", accessFromScreen)
        addParameter("services", services)
    }

    override fun getName(): String = "account_screen_impression"
}
