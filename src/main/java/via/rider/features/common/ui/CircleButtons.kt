/*
 * Round icon buttons built on one private frame: a 32dp circle in the surface-variant color that
 * calls onClick when tapped, with a 16dp glyph centered in it. The close button shows the clear
 * icon; the options button draws its dots itself on a canvas.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R

@Composable
private fun CircleButton(modifier: Modifier, onClick: () -> Unit, content: @Composable () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the touch ripple keep to
    // the circle.
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(ViaDesignSystemTheme.colors.surfaceVariant)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun circleCloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    CircleButton(modifier, onClick) {
        IconAtom(R.drawable.ic_plex_clear, Modifier.size(16.dp), ViaDesignSystemTheme.colors.iconTint)
    }
}

/**
 * A round button with three dots, which opens a list of options.
 */
@Composable
fun circleOptionsButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    CircleButton(modifier, onClick) {
        val color = ViaDesignSystemTheme.colors.iconTint
        Canvas(modifier = Modifier.size(16.dp)) {
            // On the 16dp canvas the radius is 1.6dp; the dots sit at -5.6, 0 and 5.6dp from the
            // center, leaving 2.4dp between neighbors, and the outer edges reach 7.2dp, inside the
            // 8dp half-width.
            val radius = size.width / 10
            for (i in -1..1) {
                drawCircle(color, radius, Offset(center.x + i * radius * 3.5f, center.y))
            }
        }
    }
}
