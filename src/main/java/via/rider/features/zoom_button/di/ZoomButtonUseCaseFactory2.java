/*
 * Builds the ZoomButtonCameraUpdateUseCase for Dagger from four camera-update use cases (first
 * stop and location, whole route, van location, van and dropoff) plus the POI circle zoom use
 * case. get resolves the ZoomButtonUseCaseFactory module and those five from providers. The static
 * method hands the five to the module's createZoomButtonUseCase and throws if it returns null. The
 * first four inputs are the types produced by the four camera-update factories in this package,
 * and each of those also reads the module and a MarkerSizeCalculator from providers.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.zoom.ZoomOnCirclePoiCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.VanAndDropoffCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.VanLocationCameraUpdateUseCase;
import via.rider.features.trip_details.usecase.zoom_padding.WholeRouteCameraUpdateUseCase;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;

public final class ZoomButtonUseCaseFactory2 implements Factory<ZoomButtonCameraUpdateUseCase> {
  /**
   * The module is supplied by a provider, so it is resolved on each get rather than fixed at
   * construction.
   */
  private final javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider;
  private final javax.inject.Provider<FirstStopAndLocationCameraUpdateUseCase> firstStopAndLocationProvider;
  private final javax.inject.Provider<WholeRouteCameraUpdateUseCase> wholeRouteProvider;
  private final javax.inject.Provider<VanLocationCameraUpdateUseCase> vanLocationProvider;
  private final javax.inject.Provider<VanAndDropoffCameraUpdateUseCase> vanAndDropoffProvider;
  /**
   * The POI use case comes from the poi.zoom package, outside the zoom_padding package the other
   * four share.
   */
  private final javax.inject.Provider<ZoomOnCirclePoiCameraUpdateUseCase> poiZoomOnCirclePoiCameraUpdateUseCaseProvider;

  public ZoomButtonUseCaseFactory2(javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider, javax.inject.Provider<FirstStopAndLocationCameraUpdateUseCase> firstStopAndLocationProvider, javax.inject.Provider<WholeRouteCameraUpdateUseCase> wholeRouteProvider, javax.inject.Provider<VanLocationCameraUpdateUseCase> vanLocationProvider, javax.inject.Provider<VanAndDropoffCameraUpdateUseCase> vanAndDropoffProvider, javax.inject.Provider<ZoomOnCirclePoiCameraUpdateUseCase> poiZoomOnCirclePoiCameraUpdateUseCaseProvider) {
    this.moduleProvider = moduleProvider;
    this.firstStopAndLocationProvider = firstStopAndLocationProvider;
    this.wholeRouteProvider = wholeRouteProvider;
    this.vanLocationProvider = vanLocationProvider;
    this.vanAndDropoffProvider = vanAndDropoffProvider;
    this.poiZoomOnCirclePoiCameraUpdateUseCaseProvider = poiZoomOnCirclePoiCameraUpdateUseCaseProvider;
  }

  @Override
  public ZoomButtonCameraUpdateUseCase get() {
    // Six lookups run left to right, module first, before any construction happens.
    return provideZoomButtonUseCase(moduleProvider.get(), firstStopAndLocationProvider.get(), wholeRouteProvider.get(), vanLocationProvider.get(), vanAndDropoffProvider.get(), poiZoomOnCirclePoiCameraUpdateUseCaseProvider.get());
  }

  public static ZoomButtonCameraUpdateUseCase provideZoomButtonUseCase(
      ZoomButtonUseCaseFactory module,
      FirstStopAndLocationCameraUpdateUseCase firstStopAndLocation,
      WholeRouteCameraUpdateUseCase wholeRoute, VanLocationCameraUpdateUseCase vanLocation,
      VanAndDropoffCameraUpdateUseCase vanAndDropoff,
      ZoomOnCirclePoiCameraUpdateUseCase poiZoomOnCirclePoiCameraUpdateUseCase) {
    // The module call is createZoomButtonUseCase; the five use cases pass through in parameter
    // order, without the module.
    return Preconditions.checkNotNullFromProvides(module.createZoomButtonUseCase(firstStopAndLocation, wholeRoute, vanLocation, vanAndDropoff, poiZoomOnCirclePoiCameraUpdateUseCase));
  }
}
