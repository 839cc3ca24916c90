/*
 * Builds the "logout_click" event under analytics consent; it adds no parameters of its own.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class LogoutClickAnalyticsLog : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "logout_click"
}
