package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class LoginScreenImpressionAnalyticsLog(
    flowType: String?,
    entryPoint: LoginScreenEntryPoint
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("flow_type", flowType ?: "null")
        addParameter("entry_point", entryPoint.value)
    }

    override fun getName(): String = "login_screen_impression"

    /**
     * The screen the login or sign-up flow was entered from; it travels between screens as an
     * intent extra.
     */
    enum class LoginScreenEntryPoint(val value: String) {
        Billing("billing"),
        ForgotPassword("forgot_password"),
        PhoneNumberScreen("phone_number_screen"),
        SignUp("sign_up"),
        SmsVerification("sms_verification"),
        Unavailable("unavailable"),
        WelcomeScreen("welcome_screen")
    }
}
