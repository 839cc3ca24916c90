package via.rider.features.proposal.model

/**
 * The header of a proposals section. title names the section in analytics.
 */
data class SectionHeader2(
    val type: SectionType,
    val description: String?,
    val title: String? = type.name,
)
