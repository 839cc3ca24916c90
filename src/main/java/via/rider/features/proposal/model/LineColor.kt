package via.rider.features.proposal.model

import androidx.compose.ui.graphics.Color

/**
 * A transit line's color and the text color that stays readable on it.
 */
data class LineColor(
    val primaryColor: Color,
    val textColor: Color,
) {
    fun color(): Color = primaryColor
}
