/*
 * Gives proposal zoom buttons an accessibility label and an icon. Labels come from
 * ViaRiderApplication.localizedResources, so the application context must be that class or the
 * cast throws. Types other than the two listed get an empty label. Only ORIGIN_PICKUP gets the
 * route icon, and every other type gets the focus-center icon.
 */
package via.rider.features.zoom_button.model

import android.content.Context
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.features.zoom_button.model.type.ProposalZoomType

class ProposalZoomButtonUIModel(override val zoomType: ProposalZoomType) :
    ZoomTypedButtonUIModel<ProposalZoomType>() {

    override fun getContentDescription(context: Context): String =
        (context.applicationContext as ViaRiderApplication).localizedResources.let {
            when (zoomType) {
                ProposalZoomType.ORIGIN_DESTINATION -> it.getString(R.string.talkback_proposal_zoom_origin_pickup)
                ProposalZoomType.ORIGIN_PICKUP -> it.getString(R.string.talkback_proposal_zoom_origin_destination)
                else -> ""
            }
        }

    override val iconRes: Int
        get() = when (zoomType) {
            ProposalZoomType.ORIGIN_PICKUP -> R.drawable.ic_plex_route
            else -> R.drawable.ic_plex_focus_center
        }
}
