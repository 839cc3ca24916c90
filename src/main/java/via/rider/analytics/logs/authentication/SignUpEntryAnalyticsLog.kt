/*
 * Builds the "sign_up_entry" event under analytics consent. It records the flow and the screen the
 * rider entered sign-up from.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint
import via.sdk.consentmanager.ConsentType

class SignUpEntryAnalyticsLog(
    flow: String?,
    entryPoint: LoginScreenEntryPoint
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("flow", flow ?: "null")
        // The entry point is non-null and is sent by its value string, e.g. WelcomeScreen as
        // "welcome_screen".
        addParameter("entry_point", entryPoint.value)
    }

    override fun getName(): String = "sign_up_entry"
}
