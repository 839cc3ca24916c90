/*
 * Maps each in-ride zoom type to an accessibility label, read from the passed context's resources,
 * and to an icon. Neither when has an else branch, so adding an InRideZoomType will not compile
 * until it gets a string and a drawable here.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import isleofman.rider.R
import via.rider.features.zoom_button.model.type.InRideZoomType

class InRideZoomButtonUIModel(override val zoomType: InRideZoomType) :
    ZoomTypedButtonUIModel<InRideZoomType>() {

    override fun getContentDescription(context: Context): String = context.resources.getString(
        when (zoomType) {
            InRideZoomType.VAN_AND_DROPOFF -> R.string.talkback_zoom_van_route
            InRideZoomType.VAN_LOCATION -> R.string.talkback_zoom_my_location
        }
    )

    override val iconRes: Int
        get() = when (zoomType) {
            InRideZoomType.VAN_AND_DROPOFF -> R.drawable.ic_plex_route
            InRideZoomType.VAN_LOCATION -> R.drawable.ic_plex_focus_center
        }
}
