/*
 * Draws a tappable trip-leg label, a caption in the given colour followed by a small icon tinted
 * the same way, and shows a one-button announcement dialog through the drawer router. The
 * composable passes taps straight to its caller, and the dialog function runs on its own.
 */
package via.rider.features.trip_details.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.ButtonArrangement
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.ViaRiderApplication
import via.rider.features.common.drawer.Announcement
import via.rider.features.common.drawer.AnnouncementStyle
import via.rider.features.common.drawer.di.DrawerRouterEntryPoint
import isleofman.rider.R

@Composable
fun TripLegLabel(
    text: String,
    color: Color,
    @DrawableRes resourcesId: Int,
    onClick: () -> Unit
) {
    // The click modifier sits on the whole row, so a tap on the text, the spacer or the icon all
    // call onClick.
    Row(
        modifier = Modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = color,
            style = ViaDesignSystemTheme.labels.captionStrong
        )

        Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.spacing))

        // The icon is fixed at 16dp and takes the same colour as the text, so the two always
        // match.
        IconAtom(resourcesId, Modifier.size(16.dp), color)
    }
}

fun showLabelDialog(title: String, body: String) {
    // The router is looked up from the application instance on every call, so the application must
    // already be set up before this runs.
    DrawerRouterEntryPoint
        .resolve(ViaRiderApplication.getInstance())
        .show(
            Announcement(
                title,
                body,
                icon = true,
                style = AnnouncementStyle.DEFAULT,
                buttonArrangement = ButtonArrangement.HORIZONTAL,
                okLabel = ViaRiderApplication.getInstance().getString(R.string.ok),
                onOkClicked = {}
            )
        )
}
