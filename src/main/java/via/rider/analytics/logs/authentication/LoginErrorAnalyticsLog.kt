/*
 * Builds the "login_error" event under analytics consent from an APIError's class and message.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.infra.frontend.error.APIError
import via.sdk.consentmanager.ConsentType

class LoginErrorAnalyticsLog(error: APIError?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // Only the simple class name is sent, without its package. A null error gives "null" for
        // both keys, and so does a non-null error whose message is null.
        addParameter("error_type", error?.javaClass?.simpleName ?: "null")
        addParameter("error_message", error?.message ?: "null")
    }

    override fun getName(): String = "login_error"
}
