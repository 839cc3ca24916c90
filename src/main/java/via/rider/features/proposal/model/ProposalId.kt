package via.rider.features.proposal.model

/**
 * A proposal is known by its numeric id, its UUID or both.
 */
data class ProposalId(
    val proposalId: Long?,
    val proposalUuid: String?,
)
