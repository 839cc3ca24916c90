/*
 * Builds the "go_to_login_click" event under analytics consent, with the flow as its only
 * parameter; a null flow is sent as "null".
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class GoToLoginAnalyticsLog(flow: String?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("flow", flow ?: "null")
    }

    override fun getName(): String = "go_to_login_click"
}
