/*
 * Lays out one row as a coloured line badge, the head sign, and the known times, with a trailing
 * gap. The head sign takes whatever width the badge and the times leave, and missing times are
 * simply left out.
 */
package via.rider.features.alternative_lines.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.proposal.model.LineColor

/**
 * One other departure of a line: its badge, where it heads, and its departure and arrival times
 * when known.
 */
@Composable
fun AlternativeLineRow(
    shortName: String,
    lineColor: LineColor,
    headSign: String,
    departureTime: String?,
    arrivalTime: String?,
) {
    // The items are spaced spacingSmall apart and centred vertically, so the small badge lines up
    // with the taller body text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge uses the line's own colours, with a 4 dp rounded background and horizontal
        // padding only, so its height follows the caption text.
        Text(
            text = shortName,
            modifier = Modifier
                .background(lineColor.primaryColor, RoundedCornerShape(4.dp))
                .padding(horizontal = ViaDesignSystemTheme.dimensions.spacingXSmall),
            color = lineColor.textColor,
            style = ViaDesignSystemTheme.labels.captionStrong,
        )
        // weight(1f) gives the head sign only the width left after the badge, the times and the
        // spacer. A long destination is cut to one line with an ellipsis instead of pushing the
        // times out of the row.
        Text(
            text = headSign,
            modifier = Modifier.weight(1f),
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Null times are dropped before joining. Departure "10:05" and arrival "10:32" give "10:05
        // - 10:32", only "10:05" gives "10:05", and two nulls give an empty text.
        Text(
            text = listOfNotNull(departureTime, arrivalTime).joinToString(" - "),
            color = ViaDesignSystemTheme.colors.textSecondary,
            style = ViaDesignSystemTheme.labels.caption,
        )
        // Zero-size content with end padding, so it adds a fixed spacingMediumLarge gap after the
        // times, plus the row's own spacing.
        Spacer(modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.spacingMediumLarge))
    }
}
