/*
 * Row state that the container draws as a label and passenger chip, compared by value so that
 * repeated identical states from the view model count as equal.
 */
package via.rider.components.components.homescreen_passengers

import via.rider.features.proposal.model.ProposalButtonState

internal class PassengersRowReady(
    override val passengersText: String,
    override val scheduleModel: ProposalButtonState? = null,
) : PassengersRowState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PassengersRowReady) return false

        if (passengersText != other.passengersText) return false
        if (scheduleModel != other.scheduleModel) return false

        return true
    }

    /**
     * Combines both fields with the usual 31 multiplier, using 0 for a null scheduleModel,
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = passengersText.hashCode()
        result = 31 * result + (scheduleModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HomeScreenPassengersRowReady(passengersText=$passengersText, scheduleModel=$scheduleModel)"
}
