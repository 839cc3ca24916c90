/*
 * Turns a CityCache into the CityRepository by calling AppModule.provideCityManager with the cache
 * its provider returns.
 */
package via.rider;

import via.rider.features.city.CityRepository;
import via.rider.features.splash.usecase.cache.CityCache;

public final class CityFactory implements dagger.internal.Factory<CityRepository> {
  private final AppModule module;
  private final javax.inject.Provider<CityCache> cityCacheProvider;

  public CityFactory(AppModule module, javax.inject.Provider<CityCache> cityCacheProvider) {
    this.module = module;
    this.cityCacheProvider = cityCacheProvider;
  }

  @Override
  public CityRepository get() {
    // The cache provider is consulted on each call, so a repository is never built unless a
    // CityCache can be obtained.
    return provideCity(module, cityCacheProvider.get());
  }

  public static CityRepository provideCity(AppModule instance, CityCache cityCache) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCityManager(cityCache));
  }
}
