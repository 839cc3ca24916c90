package via.rider.components.components.homescreen_passengers

import via.rider.features.proposal.model.ProposalButtonState

/**
 * What the home screen's passengers row shows.
 */
internal sealed class PassengersRowState {
    abstract val passengersText: String?
    abstract val scheduleModel: ProposalButtonState?
}
