package via.rider;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.repository.LocalFeatureToggleRepository;

/**
 * Builds LocalFeatureToggleRepository on the FeatureTogglesCache binding, which is the type
 * SplashCacheFactory supplies.
 */
public final class LocalFeatureToggleRepositoryFactory implements dagger.internal.e<LocalFeatureToggleRepository> {
  public static LocalFeatureToggleRepository provideLocalFeatureToggleRepository(AppModule instance,
      FeatureTogglesCache splashCache) {
    return dagger.internal.h.d(instance.provideLocalFeatureToggleRepository(splashCache));
  }
}
