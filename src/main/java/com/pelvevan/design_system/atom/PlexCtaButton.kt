/*
 * Renders the main call-to-action as a full-width rounded Box whose colors come from
 * PlexCtaButtonColors, with primary() as the default set. enabled chooses between the normal and
 * disabled color pairs and also gates clicks. loading only swaps the label for a spinner and
 * blocks clicks.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Full-width call-to-action button. While loading it shows a spinner instead of the text and
 * ignores clicks.
 */
@Composable
fun PlexCtaButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: PlexCtaButtonColors = PlexCtaButtonColors.primary(),
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // The 24dp radius is half the 48dp minimum height, so a button at that height has fully round
    // ends.
    val shape = RoundedCornerShape(24.dp)
    // Background and content choose from the same branch, so enabled = false swaps both to the
    // disabled pair at once.
    val backgroundColor = if (enabled) colors.backgroundColor else colors.disabledBackgroundColor
    val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor
    // Clicks are off when loading as well as when not enabled, but the colors react only to
    // enabled, so a loading button keeps its normal colors while ignoring taps.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(shape)
            .background(backgroundColor, shape)
            .clickable(enabled = enabled && !loading, role = Role.Button, onClick = onClick)
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.spacingMedium,
                vertical = ViaDesignSystemTheme.dimensions.spacingSmall,
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            // The spinner uses contentColor, so it follows the same enabled or disabled choice the
            // text would.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = contentColor,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = text,
                color = contentColor,
                style = ViaDesignSystemTheme.labels.titleMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
