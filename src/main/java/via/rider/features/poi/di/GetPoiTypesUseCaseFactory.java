package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.repository.PoiRemoteRepository;
import via.rider.features.poi.repository.PoiTypesLocalRepository;
import via.rider.repository.LocalFeatureToggleRepository;

public final class GetPoiTypesUseCaseFactory implements Factory<GetPoiTypesUseCase> {
  public static GetPoiTypesUseCase provideGetPoiTypesUseCase(PoiModule instance,
      LocalFeatureToggleRepository localFeatureTogglesRepository,
      PoiRemoteRepository poiRemoteRepository, PoiTypesLocalRepository poiTypesLocalRepository) {
    // Argument order follows PoiModule.provideGetPoiTypesUseCase; the three parameter types
    // differ, so swapping any two fails to compile.
    return Preconditions.d(instance.provideGetPoiTypesUseCase(localFeatureTogglesRepository, poiRemoteRepository, poiTypesLocalRepository));
  }
}
