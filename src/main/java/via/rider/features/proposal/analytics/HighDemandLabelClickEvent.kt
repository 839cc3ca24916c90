package via.rider.features.proposal.analytics

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Analytics event for a click on the high demand label.
 */
class HighDemandLabelClickEvent(
    private val proposalUuid: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String = "high_demand_label_click"

    init {
        // When the UUID is null the parameter is left out rather than sent empty.
        proposalUuid?.let { addParameter("proposal_uuid", it) }
    }
}
