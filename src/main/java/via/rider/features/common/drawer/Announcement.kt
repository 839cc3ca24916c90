/*
 * Draws an announcement as a drawer modal: an optional warning icon, then the title, the body and
 * the button, stacked in a padded column with medium spacing between them. The style picks the
 * title's color, and the button arrangement picks how the button row is laid out. DrawerContainer
 * clips the sheet to the shape given here.
 */
package via.rider.features.common.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ButtonArrangement
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.atom.PlexCtaButton
import isleofman.rider.R

/**
 * A message in the drawer with a single OK button. OK closes it, then calls onOkClicked.
 */
class Announcement(
    private val title: String,
    private val body: String,
    private val icon: Boolean = false,
    private val style: AnnouncementStyle = AnnouncementStyle.DEFAULT,
    private val buttonArrangement: ButtonArrangement = ButtonArrangement.HORIZONTAL,
    private val okLabel: String,
    private val onOkClicked: () -> Unit,
) : DrawerScreen.Modal() {

    @Composable
    override fun Content() {
        // IMPORTANT titles take the design system's action color; DEFAULT titles keep the primary
        // text color.
        val titleColor = when (style) {
            AnnouncementStyle.DEFAULT -> ViaDesignSystemTheme.colors.textPrimary
            AnnouncementStyle.IMPORTANT -> ViaDesignSystemTheme.colors.actionQuinary
        }
        Column(
            modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingMedium),
            verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            // The 32dp warning icon is drawn above the title only when icon is true.
            if (icon) {
                IconAtom(R.drawable.ic_plex_warning, Modifier.size(32.dp))
            }
            Text(text = title, color = titleColor, style = ViaDesignSystemTheme.labels.headlineSmall)
            Text(
                text = body,
                color = ViaDesignSystemTheme.colors.textSecondary,
                style = ViaDesignSystemTheme.labels.bodyLarge,
            )
            when (buttonArrangement) {
                ButtonArrangement.HORIZONTAL -> Row(modifier = Modifier.fillMaxWidth()) {
                    // The button's 1f weight makes it fill the row's whole width.
                    PlexCtaButton(
                        text = okLabel,
                        onClick = {
                            DrawerRouterImpl().dismiss()
                            onOkClicked()
                        },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }

    /**
     * Only the top corners are rounded, since DrawerContainer aligns the sheet to the bottom edge
     * of the screen.
     */
    override fun getShape(): Shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
}
