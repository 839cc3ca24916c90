/*
 * Closed set of zoom destinations, so a when over ZoomTarget can be exhaustive without else.
 */
package via.rider.features.zoom_button.model

import via.rider.frontend.entity.location.ViaLatLng

sealed interface ZoomTarget {

    object ZoomOnNothing : ZoomTarget

    object ZoomOnCurrentLocation : ZoomTarget

    data class ZoomOnPoiGeoCircle(
        val center: ViaLatLng,
        val radius: Double,
    ) : ZoomTarget

    /**
     * Besides the points, carries the button model now shown and the one to show next.
     */
    data class ZoomOnPoints(
        val points: List<ViaLatLng>,
        val nextZoomButtonUIModel: ZoomButtonUIModel,
        val currentZoomButtonUIModel: ZoomButtonUIModel,
    ) : ZoomTarget
}
