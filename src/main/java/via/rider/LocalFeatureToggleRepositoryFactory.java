/*
 * Builds the LocalFeatureToggleRepository by handing the FeatureTogglesCache from its provider to
 * AppModule.provideLocalFeatureToggleRepository.
 */
package via.rider;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.repository.LocalFeatureToggleRepository;

public final class LocalFeatureToggleRepositoryFactory implements dagger.internal.Factory<LocalFeatureToggleRepository> {
  private final AppModule module;
  /**
   * Yields the FeatureTogglesCache that the module method receives as its only dependency.
   */
  private final javax.inject.Provider<FeatureTogglesCache> splashCacheProvider;

  public LocalFeatureToggleRepositoryFactory(AppModule module, javax.inject.Provider<FeatureTogglesCache> splashCacheProvider) {
    this.module = module;
    this.splashCacheProvider = splashCacheProvider;
  }

  @Override
  public LocalFeatureToggleRepository get() {
    // The cache is resolved at call time, not when the factory is made.
    return provideLocalFeatureToggleRepository(module, splashCacheProvider.get());
  }

  public static LocalFeatureToggleRepository provideLocalFeatureToggleRepository(AppModule instance,
      FeatureTogglesCache splashCache) {
    // A null repository causes NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLocalFeatureToggleRepository(splashCache));
  }
}
