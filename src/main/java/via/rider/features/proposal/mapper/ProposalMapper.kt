/*
 * Turns server ride proposals into ProposalOption values with text ready for display. Both public
 * extensions end in toOption, which formats the price, the original price, the walking distance
 * and the ids. They differ in how the duration is chosen and in whether a price breakdown is
 * offered. The duration is the pickup-to-dropoff ETA range when both ETAs are known; a scheduled
 * proposal without them shows its chosen schedule instead.
 */
package via.rider.features.proposal.mapper

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalOption
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideProposal
import via.rider.model.AddressEntity
import via.rider.util.CurrencyFormatter
import via.rider.util.DateFormatter

/**
 * Maps the server's proposals to the options the proposal cards show.
 */
object ProposalMapper {

    /**
     * Immediate proposals: the duration is the ETA range alone, null when either ETA is missing,
     * and the currency code is passed to both price strings.
     */
    fun ProposalContainer.toProposalOption(
        supportPriceBreakdown: Boolean,
        originAddress: AddressEntity?,
        requestId: String?,
        currencyCode: String? = null,
    ): ProposalOption =
        proposal.toOption(
            duration = etaRange(proposal.rideInfo),
            supportPriceBreakdown = supportPriceBreakdown,
            originAddress = originAddress,
            requestId = requestId,
            currencyCode = currencyCode,
        )

    /**
     * Scheduled proposals have no price breakdown. Without ETAs the chosen schedule is shown
     * instead.
     */
    fun RideProposal.toScheduledProposalOption(
        rideSchedule: RideSchedule,
        originAddress: AddressEntity?,
        requestId: String?,
    ): ProposalOption {
        val startTime = rideSchedule.startTime
        val endTime = rideSchedule.endTime
        // No start time gives no schedule text. A start alone formats one time, and a start with
        // an end formats a range.
        val scheduled = when {
            startTime == null -> null
            endTime == null -> DateFormatter.formatTime(startTime)
            else -> DateFormatter.formatTimeRange(startTime, endTime)
        }
        // Scheduled options keep the default null currency code for their prices.
        return toOption(
            duration = etaRange(rideInfo) ?: scheduled,
            supportPriceBreakdown = false,
            originAddress = originAddress,
            requestId = requestId,
        )
    }

    private fun RideProposal.toOption(
        duration: String?,
        supportPriceBreakdown: Boolean,
        originAddress: AddressEntity?,
        requestId: String?,
        currencyCode: String? = null,
    ): ProposalOption {
        // Both prices are given to formatCents as Long amounts.
        val cost = rideInfo.rideCost
        // The original price is shown struck through only when it differs from the price.
        val originalPrice = rideInfo.originalPrice?.takeIf { it != cost }
        // For example, cost 1200 with original 1500 fills both strings; cost 1200 with original
        // 1200 leaves originalPrice null.
        return ProposalOption(
            proposalId = ProposalId(proposalId, proposalUUID),
            requestId = requestId,
            origin = originAddress,
            price = CurrencyFormatter.formatCents(cost.toLong(), currencyCode),
            originalPrice = originalPrice?.let { CurrencyFormatter.formatCents(it.toLong(), currencyCode) },
            priceNote = rideInfo.tollRoadText,
            priceChangeReason = rideInfo.priceDetails?.priceChangeReasonText,
            duration = duration,
            distance = rideInfo.pickup?.walkingDistanceInMeters?.let { formatDistance(it) },
            supportPriceBreakdown = supportPriceBreakdown,
        )
    }

    /** Pickup to dropoff ETA, e.g. "10:05 - 10:25"; null unless both are known. */
    private fun etaRange(rideInfo: RideInfo): String? {
        // Either ETA missing returns null at once, so a half-known range is never shown.
        val pickupEta = rideInfo.pickup?.etaTime ?: return null
        val dropoffEta = rideInfo.dropoff?.etaTime ?: return null
        // Each time is formatted on its own, and the two are joined with " - ".
        return "${DateFormatter.formatTime(pickupEta)} - ${DateFormatter.formatTime(dropoffEta)}"
    }

    /**
     * Builds a short-width formatter for the default locale on each call; in English, 350 meters
     * gives "350 m".
     */
    private fun formatDistance(meters: Int): String =
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
            .format(Measure(meters, MeasureUnit.METER))
}
