package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.zoom.ZoomOnCirclePoiCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.VanAndDropoffCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.VanLocationCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.WholeRouteCameraUpdateUseCase;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;

/**
 * The module parameter here has type ZoomButtonUseCaseFactory, and the call goes to
 * createZoomButtonUseCase. Four of the five camera-update use cases are the types provided by the
 * sibling factories in this package; the POI circle use case is not among them.
 */
public final class ZoomButtonUseCaseFactory2 implements Factory<ZoomButtonCameraUpdateUseCase> {
  public static ZoomButtonCameraUpdateUseCase provideZoomButtonUseCase(
      ZoomButtonUseCaseFactory module,
      FirstStopAndLocationCameraUpdateUseCase firstStopAndLocation,
      WholeRouteCameraUpdateUseCase wholeRoute, VanLocationCameraUpdateUseCase vanLocation,
      VanAndDropoffCameraUpdateUseCase vanAndDropoff,
      ZoomOnCirclePoiCameraUpdateUseCase poiZoomOnCirclePoiCameraUpdateUseCase) {
    return Preconditions.checkNotNullFromProvides(module.createZoomButtonUseCase(firstStopAndLocation, wholeRoute, vanLocation, vanAndDropoff, poiZoomOnCirclePoiCameraUpdateUseCase));
  }
}
