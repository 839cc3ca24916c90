package via.rider.features.proposal.model

import via.rider.model.AddressEntity

/**
 * A proposal as its card shows it; the texts are formatted already and null when not shown.
 */
data class ProposalOption(
    override val proposalId: ProposalId?,
    val requestId: String?,
    val origin: AddressEntity?,
    val price: String?,
    val originalPrice: String?,
    val priceNote: String?,
    val priceChangeReason: String?,
    val duration: String?,
    val distance: String?,
    val supportPriceBreakdown: Boolean,
) : SectionEntry
