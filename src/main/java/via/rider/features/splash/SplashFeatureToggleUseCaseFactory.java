package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.repository.FeatureTogglesRepository;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public final class SplashFeatureToggleUseCaseFactory implements Factory<GetFeatureTogglesForSplashUseCase> {
  /**
   * Takes both LocalFeatureToggleRepository and FeatureTogglesRepository. They are distinct types,
   * so passing them in swapped order fails to compile.
   */
  public static GetFeatureTogglesForSplashUseCase createGetFeatureTogglesForSplashUseCase(
      LocalFeatureToggleRepository localRepository,
      FeatureTogglesRepository featureTogglesRepository, SplashWorkScheduler splashWorkScheduler) {
    return Preconditions.d(SplashUseCaseFactory.INSTANCE.createGetFeatureTogglesForSplashUseCase(localRepository, featureTogglesRepository, splashWorkScheduler));
  }
}
