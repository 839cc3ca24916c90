/*
 * Row state with no passenger text or schedule, for which the container renders nothing.
 */
package via.rider.components.components.homescreen_passengers

import via.rider.features.proposal.model.ProposalButtonState

internal class PassengersRowEmpty(
    override val passengersText: String? = null,
    override val scheduleModel: ProposalButtonState? = null,
) : PassengersRowState()
