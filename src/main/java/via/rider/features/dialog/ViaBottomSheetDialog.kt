/*
 * Draws a bottom-anchored sheet over a full-screen translucent scrim. The caller's content goes
 * inside the sheet. Taps on the scrim go to onDismissRequest, but only when dismissOnClickOutside
 * is true. Both layers use clickable with no indication, so no ripple shows.
 */
package via.rider.features.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A sheet at the bottom of the screen over a scrim. A tap on the scrim calls onDismissRequest
 * when dismissOnClickOutside is set.
 */
@Composable
fun ViaBottomSheetDialog(
    onDismissRequest: () -> Unit,
    dismissOnClickOutside: Boolean,
    content: @Composable () -> Unit,
    backgroundColor: Color,
) {
    // The outer box fills the screen and aligns its child at the bottom centre.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // With the flag off, the scrim still takes the tap but does nothing.
                if (dismissOnClickOutside) {
                    onDismissRequest()
                }
            },
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Full width, as tall as its content, with only the top two corners rounded by 20 dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(backgroundColor)
                // Taps inside the sheet stay in the sheet.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {},
        ) {
            content()
        }
    }
}
