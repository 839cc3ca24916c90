/*
 * Sorts proposals and unavailable providers into lists keyed by section type, then turns those
 * lists into titled, non-empty sections. toSections and toPrescheduledSections both start from
 * createEmptySections. They classify each item through getSectionType, append a mapped entry to
 * that type's list and finish with groupSections. Only the prescheduled path passes a
 * RideSchedule, and only toSections checks isPriceBreakdownSupported.
 */
package via.rider.features.proposal.mapper

import android.content.res.Resources
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.mapper.ProposalMapper.toProposalOption
import via.rider.features.proposal.mapper.ProposalMapper.toScheduledProposalOption
import via.rider.features.proposal.model.ProposalSections
import via.rider.features.proposal.model.SectionEntry
import via.rider.features.proposal.model.SectionHeader2
import via.rider.features.proposal.model.SectionType
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.ProposalResponse
import via.rider.frontend.response.ValidatePrescheduledRideResponse
import via.rider.model.AddressEntity

class ProposalSectionMapper(
    private val resources: Resources,
    private val supportPriceBreakdown: Boolean,
    private val originAddress: AddressEntity?,
) {
    /**
     * associateWith runs over every SectionType, so the map holds one fresh list per type in enum
     * order, and the later add by any type always finds a list.
     */
    private fun createEmptySections() =
        SectionType.values().associateWith {
            mutableListOf<SectionEntry>()
        }

    /**
     * Swaps each type key for a header whose description is the type's string resource, or null
     * when the type has no title, then drops types whose list stayed empty.
     */
    private fun groupSections(enumMap: Map<SectionType, List<SectionEntry>>): ProposalSections {
        val sections =
            enumMap.mapKeys {
                SectionHeader2(
                    type = it.key,
                    description = it.key.title?.let { resourceId -> resources.getString(resourceId) },
                )
            }
        return ProposalSections(sections = sections.filter { entry -> entry.value.isNotEmpty() })
    }

    fun getSectionType(
        rideSupplier: RideSupplier?,
        proposalType: String?,
        isAirPortExpress: Boolean = false,
        isLowEmission: Boolean = false,
    ): SectionType {
        // "bookable_fixed_line" is checked before the supplier, so it wins over any supplier, null
        // included.
        val result =
            if ("bookable_fixed_line" == proposalType) {
                SectionType.BookableFR
            } else {
                // A null or unlisted supplier reaches the else branch, which repeats the lookup as
                // VIA with the same arguments. VIA is matched directly, so the recursion stops
                // after one step; for example, a null supplier with "multi_providers" yields
                // InterModal.
                when (rideSupplier) {
                    RideSupplier.FLEX, RideSupplier.VIA ->
                        when {
                            // For FLEX or VIA, only "multi_providers" gives InterModal; every
                            // combination of the two flags otherwise ends in MicroTransit.
                            proposalType == "multi_providers" -> SectionType.InterModal
                            isAirPortExpress -> SectionType.MicroTransit
                            isLowEmission -> SectionType.MicroTransit
                            else -> SectionType.MicroTransit
                        }

                    RideSupplier.PUBLIC_TRANSPORT -> SectionType.PublicTransportation
                    RideSupplier.AUTONOMOUS_VEHICLE -> SectionType.MicroTransit
                    RideSupplier.VIA_EXPRESS -> SectionType.MicroTransit
                    RideSupplier.VIA_PRIVATE -> SectionType.MicroTransit
                    else -> getSectionType(RideSupplier.VIA, proposalType, isAirPortExpress, isLowEmission)
                }
            }

        return result
    }

    fun toSections(proposalResponse: ProposalResponse): ProposalSections {
        val sections = createEmptySections()
        // A null list adds nothing. Each option carries the response's requestId, and its
        // price-breakdown flag comes from its own proposalType.
        proposalResponse.proposals?.forEach { proposal ->
            val sectionType = getSectionType(
                proposal.rideSupplier,
                proposalType = proposal.proposal.proposalType,
                proposal.isAirportExpress,
                proposal.proposal.isLowEmission,
            )
            // This local shadows the constructor flag; the helper still reads the field.
            val supportPriceBreakdown = isPriceBreakdownSupported(
                proposalType = proposal.proposal.proposalType,
            )
            val proposalOption = proposal.toProposalOption(
                supportPriceBreakdown,
                originAddress,
                proposalResponse.requestId,
            )
            sections[sectionType]?.add(proposalOption)
        }
        // Unavailable providers use the default flags and are appended after the proposals, so
        // they come last within their section.
        proposalResponse.unavailableProviders?.forEach { unavailableProvider ->
            val sectionType = getSectionType(
                unavailableProvider.rideSupplier,
                unavailableProvider.proposalType,
            )
            sections[sectionType]?.add(UnavailableProviderMapper.toUnavailableProposal(unavailableProvider))
        }
        return groupSections(sections)
    }

    /**
     * The single proposal, if present, goes in first, then the proposals list, then unavailable
     * providers. Every scheduled option carries the given RideSchedule, and the airport flag stays
     * at its default.
     */
    fun toPrescheduledSections(validatePrescheduledRideResponse: ValidatePrescheduledRideResponse, rideSchedule: RideSchedule): ProposalSections {
        val sections = createEmptySections()
        validatePrescheduledRideResponse.proposal?.let { proposal ->
            val sectionType = getSectionType(
                rideSupplier = proposal.rideSupplier,
                proposalType = proposal.proposalType,
                isLowEmission = proposal.isLowEmission,
            )
            val proposalOption = proposal.toScheduledProposalOption(
                rideSchedule,
                originAddress,
                validatePrescheduledRideResponse.requestId,
            )
            sections[sectionType]?.add(proposalOption)
        }
        validatePrescheduledRideResponse.proposals?.forEach { prescheduledProposal ->
            val sectionType = getSectionType(
                prescheduledProposal.rideSupplier,
                prescheduledProposal.proposalType,
                isLowEmission = prescheduledProposal.isLowEmission,
            )
            val proposalOption = prescheduledProposal.toScheduledProposalOption(
                rideSchedule,
                originAddress,
                validatePrescheduledRideResponse.requestId,
            )
            sections[sectionType]?.add(proposalOption)
        }
        validatePrescheduledRideResponse.unavailableProviders?.forEach { unavailableProvider ->
            val sectionType = getSectionType(
                unavailableProvider.rideSupplier,
                unavailableProvider.proposalType,
            )
            sections[sectionType]?.add(UnavailableProviderMapper.toUnavailableProposal(unavailableProvider))
        }
        return groupSections(sections)
    }

    /**
     * True only when the constructor flag is set and the type is neither listed value; a null type
     * is not listed. For example, with the flag on, "multi_providers" gives false and null gives
     * true.
     */
    fun isPriceBreakdownSupported(proposalType: String?): Boolean =
        supportPriceBreakdown && proposalType !in listOf(
            "multi_leg_public_transportation",
            "multi_providers",
        )
}
