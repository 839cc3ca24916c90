/*
 * Wraps content in a full-width box on a 16 dp rounded surface background, aligned as the caller
 * asks.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Full-width box with rounded corners on the surface variant color.
 */
@Composable
fun PlexRoundBox(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // The caller's modifier comes before fillMaxWidth, clip and background, so its padding lands
    // outside the rounded surface and a width it sets bounds the fill. Clipping with the same
    // shape as the background cuts content off at the corners as well.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(ViaDesignSystemTheme.colors.surfaceVariant, shape),
        contentAlignment = contentAlignment,
        content = content,
    )
}
