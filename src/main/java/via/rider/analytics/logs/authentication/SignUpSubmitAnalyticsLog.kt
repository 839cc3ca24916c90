package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The sign-up form was submitted; the type is "otp" or "email_password".
 */
class SignUpSubmitAnalyticsLog(signUpType: String) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("sign_up_type", signUpType)
    }

    override fun getName(): String = "sign_up_submit"
}
