package via.rider.features.proposal.model

/**
 * The proposals list grouped by section, in display order; empty sections are left out.
 */
data class ProposalSections(
    val sections: Map<SectionHeader2, List<SectionEntry>>,
) {
    val entries: Set<Map.Entry<SectionHeader2, List<SectionEntry>>>
        get() = sections.entries
}
