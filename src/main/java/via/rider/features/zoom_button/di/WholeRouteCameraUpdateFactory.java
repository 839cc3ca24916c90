/*
 * Builds a WholeRouteCameraUpdateUseCase for Dagger from a MarkerSizeCalculator. The
 * ZoomButtonUseCaseFactory module is itself obtained from a provider and resolved first on each
 * get. provideWholeRouteCameraUpdateUseCase is then called on it and its result null-checked.
 */
package via.rider.features.zoom_button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.trip_details.usecase.zoom_padding.WholeRouteCameraUpdateUseCase;
import via.rider.features.zoom_button.MarkerSizeCalculator;

public final class WholeRouteCameraUpdateFactory implements Factory<WholeRouteCameraUpdateUseCase> {
  private final javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider;
  private final javax.inject.Provider<MarkerSizeCalculator> markerSizeCalculatorProvider;

  public WholeRouteCameraUpdateFactory(javax.inject.Provider<ZoomButtonUseCaseFactory> moduleProvider, javax.inject.Provider<MarkerSizeCalculator> markerSizeCalculatorProvider) {
    this.moduleProvider = moduleProvider;
    this.markerSizeCalculatorProvider = markerSizeCalculatorProvider;
  }

  @Override
  public WholeRouteCameraUpdateUseCase get() {
    // Module first, then calculator; both are looked up again on every call.
    return provideWholeRouteCameraUpdate(moduleProvider.get(), markerSizeCalculatorProvider.get());
  }

  public static WholeRouteCameraUpdateUseCase provideWholeRouteCameraUpdate(
      ZoomButtonUseCaseFactory module, MarkerSizeCalculator markerSizeCalculator) {
    // The static form takes a module instance directly instead of its provider.
    return Preconditions.checkNotNullFromProvides(module.provideWholeRouteCameraUpdateUseCase(markerSizeCalculator));
  }
}
