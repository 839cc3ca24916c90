package via.rider.features.proposal.model

/**
 * The dialog shown when a proposal expired; confirming books again a proposal of the same type.
 */
data class ProposalDialogModel(
    val title: String?,
    val message: String?,
    val proposalType: BaseProposalType,
)
