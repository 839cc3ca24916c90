/*
 * Builds the zoom-button camera use cases by hand. Four provide methods each wrap a
 * MarkerSizeCalculator in one trip-details camera-update use case. createZoomButtonUseCase then
 * bundles those four, plus a ZoomOnCirclePoiCameraUpdateUseCase, into one
 * ZoomButtonCameraUpdateUseCase. The factory holds no state, so each call returns a new instance,
 * and callers decide whether one calculator is shared.
 */
package via.rider.features.zoom_button.di

import via.rider.features.poi.zoom.ZoomOnCirclePoiCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.VanAndDropoffCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.VanLocationCameraUpdateUseCase
import via.rider.features.trip_details.usecase.zoom_padding.WholeRouteCameraUpdateUseCase
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase

class ZoomButtonUseCaseFactory{

    /**
     * Forwards the five use cases positionally, in the order they are received, and builds a new
     * ZoomButtonCameraUpdateUseCase on every call.
     */
    fun createZoomButtonUseCase(
        getTripDetailsFirstStopAndLocationCameraUpdateUseCase: FirstStopAndLocationCameraUpdateUseCase,
        getTripDetailsWholeRouteCameraUpdateUseCase: WholeRouteCameraUpdateUseCase,
        getTripDetailsVanLocationCameraUpdateUseCase: VanLocationCameraUpdateUseCase,
        getTripDetailsVanAndDropoffCameraUpdateUseCase: VanAndDropoffCameraUpdateUseCase,
        getZoomOnCirclePOIPointsCameraUpdateUseCase: ZoomOnCirclePoiCameraUpdateUseCase,
    ) = ZoomButtonCameraUpdateUseCase(
        getTripDetailsFirstStopAndLocationCameraUpdateUseCase,
        getTripDetailsWholeRouteCameraUpdateUseCase,
        getTripDetailsVanLocationCameraUpdateUseCase,
        getTripDetailsVanAndDropoffCameraUpdateUseCase,
        getZoomOnCirclePOIPointsCameraUpdateUseCase,
    )

    /**
     * Each provide method below takes the same calculator type, so one calculator instance can
     * feed all four use cases built here.
     */
    fun provideVanAndDropoffCameraUpdateUseCase(
        mapElementsSizeAdapter: MarkerSizeCalculator
    ): VanAndDropoffCameraUpdateUseCase = VanAndDropoffCameraUpdateUseCase(mapElementsSizeAdapter)

    fun provideVanLocationCameraUpdateUseCase(
        mapElementsSizeAdapter: MarkerSizeCalculator
    ): VanLocationCameraUpdateUseCase = VanLocationCameraUpdateUseCase(mapElementsSizeAdapter)

    fun provideFirstStopAndLocationCameraUpdateUseCase(
        mapElementsSizeAdapter: MarkerSizeCalculator
    ): FirstStopAndLocationCameraUpdateUseCase = FirstStopAndLocationCameraUpdateUseCase(mapElementsSizeAdapter)

    fun provideWholeRouteCameraUpdateUseCase(
        mapElementsSizeAdapter: MarkerSizeCalculator
    ): WholeRouteCameraUpdateUseCase = WholeRouteCameraUpdateUseCase(mapElementsSizeAdapter)
}
