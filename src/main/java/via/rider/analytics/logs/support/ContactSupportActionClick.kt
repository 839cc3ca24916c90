/*
 * Builds the analytics event for a tap on a contact support action, with the screen, action,
 * sub-service and default flag as string parameters.
 */
package via.rider.analytics.logs.support

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class ContactSupportActionClick(
    accessFromScreen: String,
    action: String,
    subService: String?,
    isDefault: String
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("access_from_screen", accessFromScreen)
        addParameter("action", action)
        // A null sub-service is sent as the string "null".
        addParameter("sub_service", subService ?: "null")
        addParameter("is_default", isDefault)
    }

    override fun getName(): String = "contact_support_action_click"
}
