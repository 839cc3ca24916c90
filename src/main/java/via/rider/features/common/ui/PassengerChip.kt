/*
 * Draws the passenger chip from its parameters alone; it keeps no state and takes no clicks, so a
 * caller makes it tappable through modifier, which is applied before the chip's own styling.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R

/**
 * A rounded chip with the passenger icon and count; a spinner takes the count's place while it
 * loads. A selected chip has the focused outline.
 */
@Composable
fun PassengerChip(
    modifier: Modifier = Modifier,
    passengerNumberText: String,
    isLoading: Boolean,
    isSelected: Boolean,
) {
    // Corners at 50 percent of the shorter side make a pill, whatever the chip's width.
    val shape = RoundedCornerShape(50)
    val borderColor = if (isSelected) {
        ViaDesignSystemTheme.colors.plexBorderFocused
    } else {
        ViaDesignSystemTheme.colors.plexBorderSubtle
    }
    // Background and border use the same shape, so the fill and the outline match; padding comes
    // after them, so it lies inside the outline.
    Row(
        modifier = modifier
            .background(ViaDesignSystemTheme.colors.surface, shape)
            .border(1.dp, borderColor, shape)
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.spacingMedium,
                vertical = ViaDesignSystemTheme.dimensions.spacingSmall,
            ),
        horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAtom(R.drawable.ic_passengers_one_black, Modifier.size(16.dp), ViaDesignSystemTheme.colors.iconTint)
        // The spinner replaces the count rather than sitting beside it, and at 16dp it matches the
        // icon's size.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = ViaDesignSystemTheme.colors.textPrimary,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = passengerNumberText,
                color = ViaDesignSystemTheme.colors.textPrimary,
                style = ViaDesignSystemTheme.labels.captionStrong,
            )
        }
    }
}
