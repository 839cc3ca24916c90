package via.rider.features.proposal.model

import androidx.annotation.DrawableRes

/**
 * The schedule button of a proposal: its icon and text, whether it can be tapped, whether it still
 * shows the hint (no schedule chosen) and the day and time of the chosen schedule.
 */
data class ProposalButtonState(
    @DrawableRes val iconRes: Int,
    val text: String,
    val isEnabled: Boolean,
    val isHint: Boolean,
    val hasStartTime: Boolean,
    val dayAndTime: String? = null,
)
