package via.rider.features.zoom_button.model

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * Base class for all zoom UI models that contain a `zoomType` representing specific zoom behaviors.
 */
abstract class ZoomTypedButtonUIModel<ZoomType : Any> : ZoomButtonUIModel() {
    /**
     * Retrieves the content description string used for accessibility purposes.
     * @param context Context used to fetch string resources.
     */
    abstract fun getContentDescription(context: Context): String

    /**
     * The type of zoom behavior for this button.
     */
    abstract val zoomType: ZoomType

    /**
     * The icon resource used to represent this zoom action.
     */
    @get:DrawableRes
    abstract val iconRes: Int
}
