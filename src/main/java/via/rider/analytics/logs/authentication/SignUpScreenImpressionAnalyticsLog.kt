/*
 * Builds the "sign_up_screen_impression" event under analytics consent. It records whether the
 * screen was reached through a deeplink, along with the flow and the entry point.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint
import via.sdk.consentmanager.ConsentType

class SignUpScreenImpressionAnalyticsLog(
    isFromDeeplink: Boolean,
    flow: String?,
    entryPoint: LoginScreenEntryPoint
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // Formatted with formatBoolean, so it matches the other boolean flags sent by these
        // events.
        addParameter("is_from_deeplink", formatBoolean(isFromDeeplink))
        addParameter("flow", flow ?: "null")
        addParameter("entry_point", entryPoint.value)
    }

    override fun getName(): String = "sign_up_screen_impression"
}
