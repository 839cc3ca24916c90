/*
 * Builds the "authentication" analytics event, gated on analytics consent, from the screen name,
 * login type and login mode the caller passes in.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class AuthenticationAnalyticsLog(
    screenName: String?,
    loginType: String?,
    loginMode: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // A missing argument is sent as the text "null", so each of the three keys is still added
        // when the caller has no value.
        addParameter("screen_name", screenName ?: "null")
        addParameter("login_type", loginType ?: "null")
        addParameter("login_mode", loginMode ?: "null")
    }

    override fun getName(): String = "authentication"
}
