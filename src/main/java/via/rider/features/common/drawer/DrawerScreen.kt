package via.rider.features.common.drawer

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * A screen that the drawer over the map shows.
 */
abstract class DrawerScreen {

    @Composable
    abstract fun Content()

    /**
     * A screen shown above everything else in the drawer, over a scrim; a tap on the scrim closes
     * it.
     */
    abstract class Modal : DrawerScreen() {

        open fun getShape(): Shape = RectangleShape

        open val background: Background
            get() = Background.PRIMARY

        enum class Background {
            PRIMARY,
            SECONDARY,
        }
    }
}
