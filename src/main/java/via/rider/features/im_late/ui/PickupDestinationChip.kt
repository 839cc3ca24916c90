/*
 * Draws two addresses inside a PlexRoundBox, stacked in a padded column with small spacing and a
 * divider between them. Each address is cut to one line with an ellipsis, so a long address does
 * not make the chip taller. Padding, spacing, colours and text style all come from
 * ViaDesignSystemTheme.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexRoundBox

/**
 * The ride's pickup address above its destination address, one line each. A null address leaves
 * its line empty.
 */
@Composable
fun PickupDestinationChip(
    pickupAddress: String?,
    destinationAddress: String?
) {
    PlexRoundBox {
        Column(
            modifier = Modifier.padding(
                horizontal = ViaDesignSystemTheme.dimensions.cellHorizontalPadding,
                vertical = ViaDesignSystemTheme.dimensions.cellVerticalPadding
            ),
            verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall)
        ) {
            // Pickup comes first; a null address is drawn as empty text.
            Text(
                text = pickupAddress.orEmpty(),
                color = ViaDesignSystemTheme.colors.textPrimary,
                style = ViaDesignSystemTheme.labels.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Separates the pickup line from the destination line.
            Divider(color = ViaDesignSystemTheme.colors.divider)
            // Destination comes second, with the same one-line limit.
            Text(
                text = destinationAddress.orEmpty(),
                color = ViaDesignSystemTheme.colors.textPrimary,
                style = ViaDesignSystemTheme.labels.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
