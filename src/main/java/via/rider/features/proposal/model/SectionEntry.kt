package via.rider.features.proposal.model

/**
 * One row of a proposals section: an offered proposal or an unavailable provider.
 */
sealed interface SectionEntry {
    val proposalId: ProposalId?
}
