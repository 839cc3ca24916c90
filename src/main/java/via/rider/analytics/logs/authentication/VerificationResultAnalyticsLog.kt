/*
 * Builds the "verification_result" event under analytics consent. It records the outcome, who
 * triggered the check, the flow, the entry point, the verification type and the rider's state. The
 * code itself is reduced to its length before it is added.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.entity.verification.VerificationType
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * The result of checking a verification code. Only the code's length is sent, never the code.
 */
class VerificationResultAnalyticsLog(
    isSuccess: Boolean,
    isTriggeredByRider: Boolean,
    flow: PhoneVerificationFlow?,
    code: String?,
    entryPoint: String?,
    type: VerificationType?,
    isExistingRider: Boolean,
    isLoggedIn: Boolean
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_success", formatBoolean(isSuccess))
        addParameter("is_triggered_by_rider", formatBoolean(isTriggeredByRider))
        addParameter("flow", flow?.name?.lowercase() ?: "null")
        // The length is taken from the string's characters, e.g. "1234" gives "4". A null code
        // gives "0", so a missing code reports the same length as an empty one.
        addParameter("code_length", (code?.length ?: 0).toString())
        addParameter("entry_point", entryPoint ?: "null")
        // Lower-cased enum name, as with the flow above; null gives "null".
        addParameter("verification_type", type?.name?.lowercase() ?: "null")
        addParameter("is_existing_rider", formatBoolean(isExistingRider))
        addParameter("is_logged_in", formatBoolean(isLoggedIn))
    }

    override fun getName(): String = "verification_result"
}
