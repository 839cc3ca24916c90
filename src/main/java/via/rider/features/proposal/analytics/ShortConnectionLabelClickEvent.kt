/*
 * An analytics event named short_connection_label_click, built with ANALYTICS as its only consent
 * type.
 */
package via.rider.features.proposal.analytics

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class ShortConnectionLabelClickEvent : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "short_connection_label_click"
}
