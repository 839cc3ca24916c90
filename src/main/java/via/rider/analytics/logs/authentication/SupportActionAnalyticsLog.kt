/*
 * Builds the "verification_support_action" event under analytics consent from a free-form action
 * string plus the verification flow and entry point.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * An action on the verification code screen, e.g. "resend_code" or "call_me".
 */
class SupportActionAnalyticsLog(
    action: String,
    flow: PhoneVerificationFlow?,
    entryPoint: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("action", action)
        // The flow is sent as its lower-cased enum name, matching the login and verification
        // events, so the same flow groups together across them; null gives "null".
        addParameter("flow", flow?.name?.lowercase() ?: "null")
        addParameter("entry_point", entryPoint ?: "null")
    }

    override fun getName(): String = "verification_support_action"
}
