/*
 * Maps each wait-for-ride zoom type to a label from the passed context's resources and to an icon.
 * The van case uses a journey drawable rather than the route icon. Both whens lack an else branch,
 * so any new type must be added here.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import isleofman.rider.R
import via.rider.features.zoom_button.model.type.WaitForRideZoomType

class WaitForRideZoomButtonUIModel(override val zoomType: WaitForRideZoomType) :
    ZoomTypedButtonUIModel<WaitForRideZoomType>() {

    override fun getContentDescription(context: Context): String = context.resources.getString(
        when (zoomType) {
            WaitForRideZoomType.PICKUP_AND_VAN -> R.string.talkback_zoom_van_route
            WaitForRideZoomType.PICKUP_AND_LOCATION -> R.string.talkback_zoom_my_location
        }
    )

    override val iconRes: Int
        get() = when (zoomType) {
            WaitForRideZoomType.PICKUP_AND_VAN -> R.drawable.ic_van_journey
            WaitForRideZoomType.PICKUP_AND_LOCATION -> R.drawable.ic_plex_focus_center
        }
}
