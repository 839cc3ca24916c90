/*
 * Maps each multi-leg zoom type to an accessibility label and an icon. The label comes from
 * ViaRiderApplication.localizedResources rather than the passed context's own resources. The
 * context's application context must therefore be a ViaRiderApplication, or the cast throws
 * ClassCastException. Both when expressions cover every type without an else branch.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.features.zoom_button.model.type.MultiLegZoomType

class MultiLegZoomButtonUIModel(override val zoomType: MultiLegZoomType) :
    ZoomTypedButtonUIModel<MultiLegZoomType>() {

    override fun getContentDescription(context: Context): String =
        (context.applicationContext as ViaRiderApplication).let {
            when (zoomType) {
                MultiLegZoomType.LOCATION -> it.localizedResources.getString(R.string.talkback_zoom_my_location)
                MultiLegZoomType.ROUTE -> it.localizedResources.getString(R.string.talkback_zoom_route)
            }
        }

    override val iconRes: Int
        get() = when (zoomType) {
            MultiLegZoomType.ROUTE -> R.drawable.ic_plex_route
            MultiLegZoomType.LOCATION -> R.drawable.ic_plex_focus_center
        }
}
