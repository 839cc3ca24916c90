/*
 * Snapshot of a proposal's list position, section, currency and labels, gathered for analytics
 * events.
 */
package via.rider.features.proposal.analytics

import via.rider.features.proposal.model.LegLabel
import via.rider.frontend.entity.ride.ProposalContainer

data class AnalyticsProposalData(
    val requestID: String?,
    val proposalPosition: Int,
    val proposalSection: String,
    val proposalPositionInSection: Int,
    val proposal: ProposalContainer?,
    val currencyCode: String?,
    val labels: Set<LegLabel>?,
    val alternativeDeparturesTitle: String?
) {
    /**
     * Because && binds tighter than ||, this is true when the container is null or when it lacks
     * both an id and a UUID.
     */
    fun isProposalMissing(): Boolean =
        proposal == null || proposal.proposal.proposalId == null && proposal.proposal.proposalUUID == null
}
