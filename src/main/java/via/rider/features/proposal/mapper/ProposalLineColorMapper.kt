/*
 * Turns an optional color string into a LineColor that pairs the color with a readable text color,
 * white or black chosen by contrast ratio.
 */
package via.rider.features.proposal.mapper

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import via.rider.features.proposal.model.LineColor

object ProposalLineColorMapper {

    fun parseLineColor(lineColor: String?): LineColor? {
        var color: Color? = null
        // Null, empty, the literal "null", or a string that toColorInt cannot parse all give a
        // null result.
        if (!lineColor.isNullOrEmpty() && !lineColor.contentEquals("null")) {
            try {
                color = Color(lineColor.toColorInt())
            } catch (exception: IllegalArgumentException) {
            }
        }
        return color?.let { toProposalColor(it) }
    }

    fun toProposalColor(primaryColor: Color): LineColor {
        // The ratio runs from 1 to 21. A pure white line gives 1, so it gets black text.
        val contrastRatio = ColorUtils.calculateContrast(Color.White.toArgb(), primaryColor.toArgb())
        // White text when it reaches a 4.5:1 contrast ratio against the line color, black otherwise
        val textColor = if (contrastRatio >= 4.5f) Color.White else Color.Black
        return LineColor(primaryColor = primaryColor, textColor = textColor)
    }
}
