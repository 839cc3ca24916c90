/*
 * Builds a pill-shaped, tappable chip from a Row. The caller's content runs in RowScope, so it can
 * use row modifiers such as weight. It is placed from the start and centered vertically inside the
 * theme's padding.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Rounded, outlined chip; its content is laid out in a row.
 */
@Composable
fun PlexChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // RoundedCornerShape(50) is a percentage, so each corner is half the shorter side: a 32dp-tall
    // chip gets 16dp corners and fully round ends.
    val shape = RoundedCornerShape(50)
    // clickable follows clip, so the touch feedback is cut to the pill; padding comes after
    // clickable, so taps on the padded area also count.
    Row(
        modifier = modifier
            .clip(shape)
            .background(ViaDesignSystemTheme.colors.surface, shape)
            .border(1.dp, ViaDesignSystemTheme.colors.plexBorderSubtle, shape)
            .clickable(onClick = onClick)
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.spacingMedium,
                vertical = ViaDesignSystemTheme.dimensions.spacingSmall,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
