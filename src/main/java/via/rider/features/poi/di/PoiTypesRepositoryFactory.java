/*
 * Dagger factory for the local POI types store: it resolves a PoiPreferencesRepository from its
 * provider and asks PoiModule to wrap it as a PoiTypesLocalRepository. The static method performs
 * the module call and rejects a null result.
 */
package via.rider.features.poi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiPreferencesRepository;
import via.rider.features.poi.repository.PoiTypesLocalRepository;

public final class PoiTypesRepositoryFactory implements Factory<PoiTypesLocalRepository> {
  private final PoiModule module;
  private final javax.inject.Provider<PoiPreferencesRepository> poiPreferencesRepositoryProvider;

  public PoiTypesRepositoryFactory(PoiModule module, javax.inject.Provider<PoiPreferencesRepository> poiPreferencesRepositoryProvider) {
    this.module = module;
    this.poiPreferencesRepositoryProvider = poiPreferencesRepositoryProvider;
  }

  @Override
  public PoiTypesLocalRepository get() {
    return providePoiTypesLocalRepository(module, poiPreferencesRepositoryProvider.get());
  }

  public static PoiTypesLocalRepository providePoiTypesLocalRepository(PoiModule instance,
      PoiPreferencesRepository poiPreferencesRepository) {
    // checkNotNullFromProvides throws if the module returns null, keeping null out of the
    // injection graph.
    return Preconditions.checkNotNullFromProvides(instance.providePoiTypesLocalRepository(poiPreferencesRepository));
  }
}
