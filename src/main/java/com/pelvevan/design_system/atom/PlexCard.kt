/*
 * Wraps caller content in a card: a full-width box that first draws a shadow, then clips to and
 * fills one rounded shape whose radius is shared with the shadow.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.plexCardShadowModifier

private val cardCornerRadius = 16.dp

/**
 * Full-width raised card with rounded corners on the primary surface color.
 */
@Composable
fun PlexCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(cardCornerRadius)
    // Modifier order matters: the shadow modifier comes before clip, so what it draws is not cut
    // by the rounded clip, and the same cardCornerRadius goes to both.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .plexCardShadowModifier(cardCornerRadius)
            .clip(shape)
            .background(ViaDesignSystemTheme.colors.primary, shape)
    ) {
        content()
    }
}
