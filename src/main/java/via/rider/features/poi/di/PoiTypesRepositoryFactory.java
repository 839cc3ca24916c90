package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiPreferencesRepository;
import via.rider.features.poi.repository.PoiTypesLocalRepository;

/**
 * Despite this class name, it provides PoiTypesLocalRepository, built on PoiPreferencesRepository.
 */
public final class PoiTypesRepositoryFactory implements Factory<PoiTypesLocalRepository> {
  public static PoiTypesLocalRepository providePoiTypesLocalRepository(PoiModule instance,
      PoiPreferencesRepository poiPreferencesRepository) {
    return Preconditions.d(instance.providePoiTypesLocalRepository(poiPreferencesRepository));
  }
}
