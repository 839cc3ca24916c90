package via.rider.features.proposal.model

/**
 * A provider with no proposal for this request: the text to show and its optional action.
 */
data class UnavailableProviderEntry(
    val title: String?,
    val action: String?,
    val actionType: String?,
) : SectionEntry {
    override val proposalId: ProposalId? get() = null
}
