/*
 * Builds the analytics event for a tap on a legal link, with screen, link id, URL and rider id as
 * parameters. A null link id or URL is sent as "null".
 */
package via.rider.analytics.logs.support

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class LegalLinkClick(
    accessFromScreen: String,
    linkId: String?,
    url: String?,
    riderId: String
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("access_from_screen", accessFromScreen)
        addParameter("link_id", linkId ?: "null")
        addParameter("url", url ?: "null")
        addParameter("rider_id", riderId)
    }

    override fun getName(): String = "legal_link_click"
}
