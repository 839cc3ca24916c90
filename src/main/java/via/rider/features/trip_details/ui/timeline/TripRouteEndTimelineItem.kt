/*
 * Renders the final stop of a trip timeline as one row, with a flag icon on the left and the leg's
 * instruction text on the right. TripRouteEndTimelineItem reads only the instructions string from
 * the model and passes it to the text column. Each of the two private columns places equal
 * weighted spacers above and below its content, so the content sits in the vertical middle.
 * Padding, colors and text style all come from the design system theme.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexCell

import isleofman.rider.R

import via.rider.features.trip_details.model.TripRouteEndLegUIModel

@Composable
fun TripRouteEndTimelineItem(
    model: TripRouteEndLegUIModel
) {
    // The row wraps its height to its content, and the weighted spacers in each column divide any
    // height left over above and below that content.
    Row(
        modifier = Modifier
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        EndDashedTimeLineColumn()
        EndTimelineItemContentColumn(model.instructions)
    }
}

// Flag icon centered vertically between two equal spacers.
@Composable
private fun EndDashedTimeLineColumn() {
    Column(
        modifier = Modifier
            .padding(
                start = ViaDesignSystemTheme.dimensions.timelineColumnStartPadding,
                end = ViaDesignSystemTheme.dimensions.timelineColumnEndPadding,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.weight(1f))
        // The null content description marks the flag as decorative, so accessibility services
        // skip it.
        Icon(
            painter = painterResource(id  = R.drawable.ic_plex_flag),
            contentDescription = null,
            tint = ViaDesignSystemTheme.colors.flagIconTint,
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun EndTimelineItemContentColumn(instructions: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This column uses the same spacer pairing as the flag column, which lines the instruction
        // text up with the flag icon.
        Spacer(modifier = Modifier.weight(1f))
        // Only horizontal padding is set for the cell here.
        PlexCell(
            contentPadding = PaddingValues(horizontal = ViaDesignSystemTheme.dimensions.cellHorizontalPadding),
            content = {
                Text(
                    text = instructions,
                    color = ViaDesignSystemTheme.colors.instructionsText,
                    style = ViaDesignSystemTheme.labels.bodyMedium
                )
            }
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
