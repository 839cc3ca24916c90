package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The rider was logged out; the path is the API call that led to it.
 */
class LogoutSuccessAnalyticsLog(apiPath: String?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("api_path", apiPath ?: "null")
    }

    override fun getName(): String = "logout_success"
}
