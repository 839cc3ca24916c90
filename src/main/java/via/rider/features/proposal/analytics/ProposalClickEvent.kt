/*
 * Analytics event for a tap on a proposal. It requires operational and analytics consent and
 * reports mParticle's Other event type.
 */
package via.rider.features.proposal.analytics

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class ProposalClickEvent(
    private val proposalUuid: String?,
    private val proposalId: String?,
    private val proposalPosition: Int,
    private val proposalSection: String?,
    private val proposalPositionInSection: Int,
    private val requestUuid: String?
) : AnalyticsEvent(setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS)) {

    override fun getName(): String = "proposal_click"

    init {
        addProposalParameters()
    }

    /**
     * Runs once from init, so the parameters reflect the constructor values. Null identifiers and
     * a null section are left out, while both positions are always added as decimal strings.
     */
    private fun addProposalParameters() {
        requestUuid?.let { addParameter("uuid", it) }
        proposalUuid?.let { addParameter("proposal_uuid", it) }
        proposalId?.let { addParameter("proposal_id", it) }
        addParameter("proposal_position", proposalPosition.toString())
        if (proposalSection != null) {
            addParameter("proposal section", proposalSection)
        }
        addParameter("proposal_position_in_section", proposalPositionInSection.toString())
    }

    override fun getType(): String = MParticle.EventType.Other.toString()
}
