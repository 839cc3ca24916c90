package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.VanLocationCameraUpdateUseCase;
import via.rider.features.zoom_button.MarkerSizeCalculator;

/**
 * Builds the van-location camera update from MarkerSizeCalculator. It is passed to
 * ZoomButtonUseCaseFactory2 as vanLocation.
 */
public final class VanLocationCameraUpdateFactory implements Factory<VanLocationCameraUpdateUseCase> {
  public static VanLocationCameraUpdateUseCase provideVanLocationCameraUpdate(
      ZoomButtonUseCaseFactory module, MarkerSizeCalculator markerSizeCalculator) {
    return Preconditions.checkNotNullFromProvides(module.provideVanLocationCameraUpdateUseCase(markerSizeCalculator));
  }
}
