/*
 * Finds where a chosen proposal sits in the current proposal state and turns that into analytics
 * payloads. buildAnalyticsData reads either an immediate proposal list or a preschedule validation
 * response. It locates the proposal and records its overall index, its titled section, its index
 * within that section, the request id and the currency. toDropoffEvent then converts that snapshot
 * into a ProposalImpressionEvent and skips proposals with no identity. Preschedule proposals are
 * wrapped into a ProposalContainer, so both paths yield the same shape.
 */
package via.rider.features.proposal.analytics

import android.text.TextUtils

import java.util.Currency
import java.util.Locale

import via.rider.features.proposal.model.LegLabel
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalSections
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.entity.ride.ProposalType
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.repository.entrypoints.di.ABTestingRepositoryEntrypoint
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState

/**
 * Centralizes analytics data extraction from proposal states.
 */
object ProposalAnalyticsMapper {

    /**
     * Mutates the passed proposal: an empty proposalType is overwritten with "scheduled_rides"
     * before wrapping. The container is always typed IMMEDIATE, the supplier falls back to VIA,
     * and an empty call-to-action text becomes null.
     */
    private fun toRideProposalEntry(proposal: RideProposal): ProposalContainer {
        proposal.proposalType =  if (!TextUtils.isEmpty(proposal.proposalType)) proposal.proposalType else "scheduled_rides"
        return ProposalContainer(
            ProposalType.IMMEDIATE,
            proposal,
            proposal.rideSupplier ?: RideSupplier.VIA,
            null,
            false,
            null,
            null,
            false,
            proposal.rideCategoryLabel,
            null,
            proposal.doEtaInfo,
            false,
            proposal.isShowPublicTransportWfr,
            if (!TextUtils.isEmpty(proposal.callToActionButtonText)) proposal.callToActionButtonText else null,
            proposal.canShowRoute(),
        )
    }

    fun buildAnalyticsData(
        proposalId: ProposalId,
        alternativeDeparturesTitle: String?,
        sectionsProposals: ProposalSections,
        state: ProposalState<*>?,
        labels: Set<LegLabel>?,
        proposalRequestId: String?,
    ): AnalyticsProposalData? {
        if (state == null) return null

        val requestId: String?
        val proposal: ProposalContainer?
        var proposalSection = ""
        var proposalPositionInSection = 0
        var proposalPosition = 0
        var currencyCode: String? = ""

        when (state) {
            is ProposalsListState -> {
                val response = state.payload.proposalResponse ?: return null
                requestId = response.requestId ?: response.uuid
                currencyCode = response.currencyCode
                // Matches by id or UUID. indexOfFirst yields -1 when nothing matches, so
                // getOrNull(-1) below is null and the method returns null. For example, proposals
                // [A, B, C] with B as the target give position 1.
                proposalPosition = response.proposals?.indexOfFirst { it.proposal.proposalId == proposalId.proposalId || it.proposal.proposalUUID == proposalId.proposalUuid } ?: 0
                proposal = response.proposals?.getOrNull(proposalPosition) ?: return null

                // Sections are scanned in map iteration order, and the first titled section
                // containing the proposal wins. For example, {untitled: [B], "Cheapest": [A, B]}
                // yields ("Cheapest", 1). With no match, the section stays "" and the position
                // stays 0.
                val match = sectionsProposals.entries.map { (section, proposals) ->
                    val index = proposals.indexOfFirst { it.proposalId?.proposalId == proposalId.proposalId || it.proposalId?.proposalUuid == proposalId.proposalUuid }
                    if (index >= 0 && section.title != null) {
                        section.title!! to index
                    } else null
                }.filterNotNull().firstOrNull()

                proposalSection = match?.first ?: ""
                proposalPositionInSection = match?.second ?: 0
            }
            is PrescheduleProposalsListState -> {
                val response = (state.payload as PrescheduleStatePayload).validatePrescheduledRideResponse ?: return null
                // Here the position is matched by numeric id only, while the proposal itself is
                // found by UUID. A null proposals list aborts, but when no id matches the position
                // stays -1.
                val prescheduleProposalPosition = response.proposals?.indexOfFirst {it.proposalId == proposalId.proposalId} ?: return null
                val prescheduleProposal = response.proposals?.find { it.proposalUUID == proposalId.proposalUuid }
                requestId = response.uuid
                // For preschedule proposals the currency code is always that of Locale.US; it is
                // not read from the response.
                currencyCode = Currency.getInstance(Locale.US).currencyCode

                proposalPosition = prescheduleProposalPosition
                proposal = prescheduleProposal?.let { toRideProposalEntry(it) }

                val prescheduleMatch = sectionsProposals.entries.map { (section, proposals) ->
                    val index = proposals.indexOfFirst { it.proposalId?.proposalId == proposalId.proposalId }
                    if (index >= 0 && section.title != null) {
                        section.title!! to index
                    } else null
                }.filterNotNull().firstOrNull()

                proposalSection = prescheduleMatch?.first ?: ""
                proposalPositionInSection = prescheduleMatch?.second ?: 0
            }
            else -> {
                // Other states give an empty request id, no proposal, an empty currency and zero
                // positions, which toDropoffEvent later rejects as missing.
                requestId = ""
                proposal = null
            }
        }

        // A non-empty request id from the caller overrides the one taken from the state; null or
        // "" falls back to the state's value.
        val resolvedRequestId = proposalRequestId?.takeIf { it.isNotEmpty() } ?: requestId

        return AnalyticsProposalData(
            requestID = resolvedRequestId,
            proposalPosition = proposalPosition,
            proposalSection = proposalSection,
            proposalPositionInSection = proposalPositionInSection,
            proposal = proposal,
            currencyCode = currencyCode,
            labels = labels,
            alternativeDeparturesTitle = alternativeDeparturesTitle,
        )
    }

    /**
     * Returns null when the data has no proposal, or one with neither id nor UUID. The dropoff ETA
     * variant name is read from A/B testing on each call. A null request id is sent as "", and
     * null labels as an empty set.
     */
    fun toDropoffEvent(analyticsData: AnalyticsProposalData): ProposalImpressionEvent? {
        if (analyticsData.isProposalMissing()) return null

        val doEtaAtProposalName = ABTestingRepositoryEntrypoint.get()
            .getABStringVariable("proposalDropoffETA")

        return ProposalImpressionEvent(
            rideProposalContainer = analyticsData.proposal,
            position = analyticsData.proposalPosition,
            currencyCode = analyticsData.currencyCode,
            doEtaAtProposalName = doEtaAtProposalName,
            requestUUID = analyticsData.requestID ?: "",
            proposalSection = analyticsData.proposalSection,
            proposalPositionInSection = analyticsData.proposalPositionInSection,
            labels = analyticsData.labels ?: emptySet(),
            alternativeDeparturesTitle = analyticsData.alternativeDeparturesTitle,
        )
    }
}
