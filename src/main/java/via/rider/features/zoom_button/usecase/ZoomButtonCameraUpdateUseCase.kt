/*
 * Maps the zoom button's type to one of the camera use cases and runs it on the map's elements
 * with the given padding. Types from several enums share one when and are matched by equality
 * against zoomType. Types with no branch of their own (ROUTE, ORIGIN_DESTINATION, ORIGIN_PICKUP
 * and PICKUP_AND_VAN) fall through to the whole-route fit. A second overload zooms on a
 * point-of-interest circle.
 */
package via.rider.features.zoom_button.usecase

import com.google.android.gms.maps.CameraUpdate
import via.rider.features.map.MapItemModel
import via.rider.features.poi.zoom.ZoomOnCirclePoiCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.VanAndDropoffCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.VanLocationCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.WholeRouteCameraUpdateUseCase
import via.rider.features.zoom_button.model.ZoomTarget
import via.rider.features.zoom_button.model.ZoomTypedButtonUIModel
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.features.zoom_button.model.type.MultiLegZoomType
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.features.zoom_button.model.type.WaitForRideZoomType

/**
 * Picks the camera update for a tap on the zoom button from the button's zoom type.
 */
class ZoomButtonCameraUpdateUseCase(
    private val firstStopAndLocation: FirstStopAndLocationCameraUpdateUseCase,
    private val wholeRoute: WholeRouteCameraUpdateUseCase,
    private val vanLocation: VanLocationCameraUpdateUseCase,
    private val vanAndDropoff: VanAndDropoffCameraUpdateUseCase,
    private val zoomOnCirclePoi: ZoomOnCirclePoiCameraUpdateUseCase,
) {

    /**
     * Null when the elements on the map give nothing to zoom to.
     */
    fun execute(zoomModel: ZoomTypedButtonUIModel<*>, items: List<MapItemModel>, padding: Int): CameraUpdate? =
        when (zoomModel.zoomType) {
            // Van and drop-off: all van markers with the last other point marker in the list.
            InRideZoomType.VAN_AND_DROPOFF -> vanAndDropoff.execute(items, padding)
            InRideZoomType.VAN_LOCATION -> vanLocation.execute(items, padding)
            // These three types, one from each of three enums, share one use case.
            WaitForRideZoomType.PICKUP_AND_LOCATION,
            MultiLegZoomType.LOCATION,
            ProposalZoomType.PICKUP -> firstStopAndLocation.execute(items, padding)
            else -> wholeRoute.execute(items, padding)
        }

    /**
     * Unlike the other overload, this one never returns null.
     */
    fun execute(target: ZoomTarget.ZoomOnPoiGeoCircle, padding: Int): CameraUpdate =
        zoomOnCirclePoi.execute(target, padding)
}
