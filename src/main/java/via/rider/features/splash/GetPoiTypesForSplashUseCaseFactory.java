package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.repository.PoiTypesLocalRepository;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase;

public final class GetPoiTypesForSplashUseCaseFactory implements Factory<GetPoiTypesForSplashUseCase> {
  /**
   * Combines GetPoiTypesUseCase with the local POI types store, run through SplashWorkScheduler.
   * Like the other splash factories, it delegates to SplashUseCaseFactory.INSTANCE.
   */
  public static GetPoiTypesForSplashUseCase createGetPoiTypesForSplashUseCase(
      GetPoiTypesUseCase getPoiTypesUseCase, PoiTypesLocalRepository poiTypesLocalRepository,
      SplashWorkScheduler splashWorkScheduler) {
    return Preconditions.d(SplashUseCaseFactory.INSTANCE.createGetPoiTypesForSplashUseCase(getPoiTypesUseCase, poiTypesLocalRepository, splashWorkScheduler));
  }
}
