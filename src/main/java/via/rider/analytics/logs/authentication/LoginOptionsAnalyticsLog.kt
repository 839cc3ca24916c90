package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The login options shown to the rider, e.g. "otp, sso".
 */
class LoginOptionsAnalyticsLog(visibleAuthOptions: String) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("visible_auth_options", visibleAuthOptions)
    }

    override fun getName(): String = "login_options_impression"
}
