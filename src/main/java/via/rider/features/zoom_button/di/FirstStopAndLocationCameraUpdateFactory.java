package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase;
import via.rider.features.zoom_button.MarkerSizeCalculator;

/**
 * Builds the first-stop-and-location camera update from MarkerSizeCalculator.
 * ZoomButtonUseCaseFactory2 passes it first to the module.
 */
public final class FirstStopAndLocationCameraUpdateFactory implements Factory<FirstStopAndLocationCameraUpdateUseCase> {
  public static FirstStopAndLocationCameraUpdateUseCase provideFirstStopAndLocationCameraUpdate(
      ZoomButtonUseCaseFactory module, MarkerSizeCalculator markerSizeCalculator) {
    return Preconditions.checkNotNullFromProvides(module.provideFirstStopAndLocationCameraUpdateUseCase(markerSizeCalculator));
  }
}
