/*
 * Builds the "login_attempt" event under analytics consent from the verification flow, entry point
 * and two rider-state flags.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

class LoginAttemptAnalyticsLog(
    flow: PhoneVerificationFlow?,
    entryPoint: String?,
    isExistingRider: Boolean,
    isLoggedIn: Boolean
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // The flow is sent as its enum name in lower case, so a constant named FOO_BAR would go
        // out as "foo_bar"; a null flow gives "null".
        addParameter("flow", flow?.name?.lowercase() ?: "null")
        addParameter("entry_point", entryPoint ?: "null")
        // The two flags go through formatBoolean, like every boolean in these events, rather than
        // Boolean.toString.
        addParameter("is_existing_rider", formatBoolean(isExistingRider))
        addParameter("is_logged_in", formatBoolean(isLoggedIn))
    }

    override fun getName(): String = "login_attempt"
}
