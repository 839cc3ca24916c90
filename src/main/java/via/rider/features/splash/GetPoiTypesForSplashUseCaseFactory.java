/*
 * Builds the splash screen's POI types use case from the general GetPoiTypesUseCase, the local POI
 * types repository and the splash work scheduler. The SplashUseCaseFactory singleton does the
 * construction. This class only resolves the providers and checks the result for null, and the
 * static method offers the same path to callers that already hold the three inputs.
 */
package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.repository.PoiTypesLocalRepository;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase;

public final class GetPoiTypesForSplashUseCaseFactory implements Factory<GetPoiTypesForSplashUseCase> {
  private final javax.inject.Provider<GetPoiTypesUseCase> getPoiTypesUseCaseProvider;
  private final javax.inject.Provider<PoiTypesLocalRepository> poiTypesLocalRepositoryProvider;
  private final javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider;

  public GetPoiTypesForSplashUseCaseFactory(javax.inject.Provider<GetPoiTypesUseCase> getPoiTypesUseCaseProvider, javax.inject.Provider<PoiTypesLocalRepository> poiTypesLocalRepositoryProvider, javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider) {
    this.getPoiTypesUseCaseProvider = getPoiTypesUseCaseProvider;
    this.poiTypesLocalRepositoryProvider = poiTypesLocalRepositoryProvider;
    this.splashWorkSchedulerProvider = splashWorkSchedulerProvider;
  }

  @Override
  public GetPoiTypesForSplashUseCase get() {
    // All three providers are read on each get(), in the same order the static method takes them.
    return createGetPoiTypesForSplashUseCase(getPoiTypesUseCaseProvider.get(), poiTypesLocalRepositoryProvider.get(), splashWorkSchedulerProvider.get());
  }

  public static GetPoiTypesForSplashUseCase createGetPoiTypesForSplashUseCase(
      GetPoiTypesUseCase getPoiTypesUseCase, PoiTypesLocalRepository poiTypesLocalRepository,
      SplashWorkScheduler splashWorkScheduler) {
    // checkNotNullFromProvides turns a null use case from SplashUseCaseFactory into an immediate
    // exception.
    return Preconditions.checkNotNullFromProvides(SplashUseCaseFactory.INSTANCE.createGetPoiTypesForSplashUseCase(getPoiTypesUseCase, poiTypesLocalRepository, splashWorkScheduler));
  }
}
