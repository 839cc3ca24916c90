/*
 * Hosts the drawer's Compose content inside the view hierarchy. It collects the shared modal
 * screen state and, for each screen, draws a full-size scrim with the screen's sheet aligned to
 * the bottom. A tap on the scrim goes to the router's dismiss, which clears the state and so
 * removes the sheet on the next recomposition.
 */
package via.rider.features.common.drawer

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Draws the modal drawer screen that the routers show, over a scrim that covers the map. Nothing
 * is drawn and no touch is taken while no screen is shown.
 */
class DrawerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * A new router here still reads the one shared modal state, so a screen shown through any
     * router appears in this view.
     */
    private val drawerRouter: AnnouncementDisplayer = DrawerRouterImpl()

    @Composable
    override fun Content() {
        // collectAsState recomposes this view each time a screen is shown or dismissed; a null
        // screen leaves the composition empty.
        val screen by drawerRouter.modalScreen.collectAsState()
        screen?.let { ModalScreen(it) }
    }

    @Composable
    private fun ModalScreen(screen: DrawerScreen.Modal) {
        // The screen's background choice maps to a design-system color; a Modal that does not
        // override it gets PRIMARY.
        val background = when (screen.background) {
            DrawerScreen.Modal.Background.PRIMARY -> ViaDesignSystemTheme.colors.background
            DrawerScreen.Modal.Background.SECONDARY -> ViaDesignSystemTheme.colors.sheetBackground
        }
        // The outer box fills the view and draws the scrim; a tap on it outside the sheet
        // dismisses the screen, with no ripple since indication is null.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SCRIM)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { drawerRouter.dismiss() },
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Taps inside the sheet must not reach the scrim.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(screen.getShape())
                    .background(background)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {},
            ) {
                // The screen draws its own content inside the clipped sheet, whose height wraps
                // that content.
                screen.Content()
            }
        }
    }

    private companion object {
        /**
         * Translucent black, so the map stays visible under the scrim.
         */
        val SCRIM = Color(0x66000000)
    }
}
