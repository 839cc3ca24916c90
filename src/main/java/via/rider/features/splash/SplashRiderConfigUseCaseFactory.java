package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.repository.RiderConfigurationRepository;
import via.rider.features.payments.PaymentApplicationInitializer;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase;
import via.rider.repository.LocalRiderConfigurationRepository;

public final class SplashRiderConfigUseCaseFactory implements Factory<GetRiderConfigForSplashUseCase> {
  /**
   * Gives the use case the payment initializer together with the local and remote rider
   * configuration repositories.
   */
  public static GetRiderConfigForSplashUseCase createGetRiderConfigForSplashUseCase(
      LocalRiderConfigurationRepository localRepository,
      RiderConfigurationRepository remoteRepository, SplashWorkScheduler splashWorkScheduler,
      PaymentApplicationInitializer paymentApplicationInitializer) {
    return Preconditions.d(SplashUseCaseFactory.INSTANCE.createGetRiderConfigForSplashUseCase(localRepository, remoteRepository, splashWorkScheduler, paymentApplicationInitializer));
  }
}
