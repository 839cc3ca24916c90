/*
 * Builds the "verification_code_sent" event under analytics consent. It records whether the code
 * was a resend, the verification type, the flow and the source.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.entity.verification.VerificationType
import via.rider.model.PhoneVerificationFlow
import via.sdk.consentmanager.ConsentType

/**
 * A verification code was sent, first or again at the rider's request.
 */
class VerificationAnalyticsLog(
    isResend: Boolean,
    type: VerificationType?,
    flow: PhoneVerificationFlow?,
    source: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_resend", formatBoolean(isResend))
        // Both enums go out as lower-cased constant names, so renaming a constant changes the
        // value sent; a null enum gives "null".
        addParameter("verification_type", type?.name?.lowercase() ?: "null")
        addParameter("flow", flow?.name?.lowercase() ?: "null")
        addParameter("source", source ?: "null")
    }

    override fun getName(): String = "verification_code_sent"
}
