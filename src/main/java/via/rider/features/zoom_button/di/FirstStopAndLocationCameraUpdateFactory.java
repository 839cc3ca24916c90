/*
 * Builds a FirstStopAndLocationCameraUpdateUseCase for Dagger from a MarkerSizeCalculator. The
 * ZoomButtonUseCaseFactory module itself comes from a provider, so it is resolved on every get
 * along with the calculator. provideFirstStopAndLocationCameraUpdateUseCase is then called on it
 * and its result null-checked.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.FirstStopAndLocationCameraUpdateUseCase;
import via.rider.features.zoom_button.MarkerSizeCalculator;

public final class FirstStopAndLocationCameraUpdateFactory implements Factory<FirstStopAndLocationCameraUpdateUseCase> {
  /**
   * The module arrives through a provider, so this factory holds no module instance of its own.
   */
  private final javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider;
  private final javax.inject.Provider<MarkerSizeCalculator> markerSizeCalculatorProvider;

  public FirstStopAndLocationCameraUpdateFactory(javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider, javax.inject.Provider<MarkerSizeCalculator> markerSizeCalculatorProvider) {
    this.moduleProvider = moduleProvider;
    this.markerSizeCalculatorProvider = markerSizeCalculatorProvider;
  }

  @Override
  public FirstStopAndLocationCameraUpdateUseCase get() {
    // Module first, then calculator; both are looked up again on every call.
    return provideFirstStopAndLocationCameraUpdate(moduleProvider.get(), markerSizeCalculatorProvider.get());
  }

  public static FirstStopAndLocationCameraUpdateUseCase provideFirstStopAndLocationCameraUpdate(
      ZoomButtonUseCaseFactory module, MarkerSizeCalculator markerSizeCalculator) {
    return Preconditions.checkNotNullFromProvides(module.provideFirstStopAndLocationCameraUpdateUseCase(markerSizeCalculator));
  }
}
