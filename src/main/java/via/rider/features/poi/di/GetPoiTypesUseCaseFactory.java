/*
 * Builds a GetPoiTypesUseCase for Dagger by asking PoiModule to combine a local feature toggle
 * repository, a remote POI repository and a local POI types repository. The constructor stores the
 * module and three providers, and get() resolves each provider at call time and forwards the
 * results to the static method. Code that already holds the three repositories can call
 * provideGetPoiTypesUseCase directly and get the same module call and null check.
 */
package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.repository.PoiRemoteRepository;
import via.rider.features.poi.repository.PoiTypesLocalRepository;
import via.rider.repository.LocalFeatureToggleRepository;

public final class GetPoiTypesUseCaseFactory implements Factory<GetPoiTypesUseCase> {
  private final PoiModule module;
  private final javax.inject.Provider<LocalFeatureToggleRepository> localFeatureTogglesRepositoryProvider;
  private final javax.inject.Provider<PoiRemoteRepository> poiRemoteRepositoryProvider;
  private final javax.inject.Provider<PoiTypesLocalRepository> poiTypesLocalRepositoryProvider;

  public GetPoiTypesUseCaseFactory(PoiModule module, javax.inject.Provider<LocalFeatureToggleRepository> localFeatureTogglesRepositoryProvider, javax.inject.Provider<PoiRemoteRepository> poiRemoteRepositoryProvider, javax.inject.Provider<PoiTypesLocalRepository> poiTypesLocalRepositoryProvider) {
    this.module = module;
    this.localFeatureTogglesRepositoryProvider = localFeatureTogglesRepositoryProvider;
    this.poiRemoteRepositoryProvider = poiRemoteRepositoryProvider;
    this.poiTypesLocalRepositoryProvider = poiTypesLocalRepositoryProvider;
  }

  @Override
  public GetPoiTypesUseCase get() {
    // The providers are read only here, so no dependency is created until a use case is requested.
    return provideGetPoiTypesUseCase(module, localFeatureTogglesRepositoryProvider.get(), poiRemoteRepositoryProvider.get(), poiTypesLocalRepositoryProvider.get());
  }

  public static GetPoiTypesUseCase provideGetPoiTypesUseCase(PoiModule instance,
      LocalFeatureToggleRepository localFeatureTogglesRepository,
      PoiRemoteRepository poiRemoteRepository, PoiTypesLocalRepository poiTypesLocalRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // injection sites never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPoiTypesUseCase(localFeatureTogglesRepository, poiRemoteRepository, poiTypesLocalRepository));
  }
}
