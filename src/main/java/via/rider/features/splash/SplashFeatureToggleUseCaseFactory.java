/*
 * Builds the splash screen's feature toggle use case from a local feature toggle repository, a
 * remote FeatureTogglesRepository and the splash work scheduler. get() resolves the three
 * providers and passes them to the static method, which has the SplashUseCaseFactory singleton
 * build the use case. No module instance is involved, so the class holds only providers.
 */
package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.repository.FeatureTogglesRepository;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public final class SplashFeatureToggleUseCaseFactory implements Factory<GetFeatureTogglesForSplashUseCase> {
  /**
   * The local repository provider comes first, and it has to stay first to match the parameter
   * order of the static method.
   */
  private final javax.inject.Provider<LocalFeatureToggleRepository> localRepositoryProvider;
  private final javax.inject.Provider<FeatureTogglesRepository> featureTogglesRepositoryProvider;
  private final javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider;

  public SplashFeatureToggleUseCaseFactory(javax.inject.Provider<LocalFeatureToggleRepository> localRepositoryProvider, javax.inject.Provider<FeatureTogglesRepository> featureTogglesRepositoryProvider, javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.featureTogglesRepositoryProvider = featureTogglesRepositoryProvider;
    this.splashWorkSchedulerProvider = splashWorkSchedulerProvider;
  }

  @Override
  public GetFeatureTogglesForSplashUseCase get() {
    // Each call resolves all three providers before delegating, so a provider failure surfaces
    // here before any use case is built.
    return createGetFeatureTogglesForSplashUseCase(localRepositoryProvider.get(), featureTogglesRepositoryProvider.get(), splashWorkSchedulerProvider.get());
  }

  public static GetFeatureTogglesForSplashUseCase createGetFeatureTogglesForSplashUseCase(
      LocalFeatureToggleRepository localRepository,
      FeatureTogglesRepository featureTogglesRepository, SplashWorkScheduler splashWorkScheduler) {
    // A null return from SplashUseCaseFactory is rejected with a NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(SplashUseCaseFactory.INSTANCE.createGetFeatureTogglesForSplashUseCase(localRepository, featureTogglesRepository, splashWorkScheduler));
  }
}
