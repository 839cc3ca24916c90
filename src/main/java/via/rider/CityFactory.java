package via.rider;

import via.rider.features.city.CityRepository;
import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Builds CityRepository through provideCityManager on top of CityCache.
 */
public final class CityFactory implements dagger.internal.e<CityRepository> {
  public static CityRepository provideCity(AppModule instance, CityCache cityCache) {
    return dagger.internal.h.d(instance.provideCityManager(cityCache));
  }
}
