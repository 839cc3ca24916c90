/*
 * Chooses the localized label for the proposal confirmation button from the ride supplier, the
 * booking-confirmation flag, the proposal type and the stored ride schedule. Branches are tried in
 * order and the first match wins. All strings come from the application's localized resources.
 */
package via.rider.features.proposal.mapper

import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.components.styles.ProposalStyle
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.repository.RideScheduleRepository

object ProposalButtonTextMapper {

    fun getButtonText(proposalContainer: ProposalContainer?): String {
        val resources = ViaRiderApplication.getInstance().localizedResources

        // If the proposal is null, simply return NO PROPOSAL button text
        if (proposalContainer == null) {
            return resources.getString(R.string.reserve_a_ride)
        }

        val isBookable = proposalContainer.proposal.rideInfo.shouldShowBookingConfirmation
        val rideSupplier = proposalContainer.rideSupplier
        val isVIA = rideSupplier == RideSupplier.VIA
        val isPT = rideSupplier == RideSupplier.PUBLIC_TRANSPORT
        val isVIAPrivate = rideSupplier == RideSupplier.VIA_PRIVATE
        val isAUN = rideSupplier == RideSupplier.FLEX
        var actionText = ""

        when {
            // Bookable VIA or FLEX proposals get the shared-proposal text. This check comes before
            // the public transport one, so a bookable VIA proposal whose type is multi_providers
            // still gets this label.
            isBookable && (isVIA || isAUN) ->
                actionText =
                    resources.getString(ProposalStyle.ConfirmProposalButtonStyle.VIA_SHARED_PROPOSAL.textId)

            // A public transport supplier or a multi-leg or multi-provider type uses the
            // call-to-action text from the container, falling back to show-route when that text is
            // null or empty.
            isPT || "multi_leg_public_transportation" == proposalContainer.proposal.proposalType || "multi_providers" == proposalContainer.proposal.proposalType -> {
                val callToActionButtonText = proposalContainer.callToActionButtonText
                actionText =
                    if (!callToActionButtonText.isNullOrEmpty()) callToActionButtonText
                    else resources.getString(R.string.show_route)
            }

            !isBookable && (isVIA || isVIAPrivate || isAUN) -> {
                // True only when a ride schedule exists with a start or end time set; a missing
                // schedule counts as false. For example, a non-bookable VIA_PRIVATE proposal with
                // a start time set gets the prebooked label.
                val showTimeSchedule =
                    RideScheduleRepository.getInstance().rideSchedule?.run { startTime != null || endTime != null } == true

                actionText =
                    if (showTimeSchedule) resources.getString(ProposalStyle.ConfirmProposalButtonStyle.PREBOOKED_PROPOSAL.textId)
                    else resources.getString(ProposalStyle.ConfirmProposalButtonStyle.VIA_PROPOSAL.textId)
            }

            else -> {
                actionText =
                    resources.getString(ProposalStyle.ConfirmProposalButtonStyle.VIA_PROPOSAL.textId)
            }
        }

        return actionText
    }
}
