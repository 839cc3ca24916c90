/*
 * Builds the splash screen's rider configuration use case from a local and a remote rider
 * configuration repository, the splash work scheduler and a PaymentApplicationInitializer. get()
 * resolves the four providers in field order and forwards them to the static method. That method
 * asks the SplashUseCaseFactory singleton to construct the use case and rejects a null result, and
 * callers holding the four instances can use it directly.
 */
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
   * Local and remote repositories arrive as separate providers, and the static method keeps that
   * order: local first, remote second.
   */
  private final javax.inject.Provider<LocalRiderConfigurationRepository> localRepositoryProvider;
  private final javax.inject.Provider<RiderConfigurationRepository> remoteRepositoryProvider;
  private final javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider;
  /**
   * The payment initializer is the fourth and last argument passed to SplashUseCaseFactory.
   */
  private final javax.inject.Provider<PaymentApplicationInitializer> paymentApplicationInitializerProvider;

  public SplashRiderConfigUseCaseFactory(javax.inject.Provider<LocalRiderConfigurationRepository> localRepositoryProvider, javax.inject.Provider<RiderConfigurationRepository> remoteRepositoryProvider, javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider, javax.inject.Provider<PaymentApplicationInitializer> paymentApplicationInitializerProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.splashWorkSchedulerProvider = splashWorkSchedulerProvider;
    this.paymentApplicationInitializerProvider = paymentApplicationInitializerProvider;
  }

  @Override
  public GetRiderConfigForSplashUseCase get() {
    // The providers are resolved only when a use case is requested, in the same order as the
    // static method's parameters.
    return createGetRiderConfigForSplashUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get(), splashWorkSchedulerProvider.get(), paymentApplicationInitializerProvider.get());
  }

  public static GetRiderConfigForSplashUseCase createGetRiderConfigForSplashUseCase(
      LocalRiderConfigurationRepository localRepository,
      RiderConfigurationRepository remoteRepository, SplashWorkScheduler splashWorkScheduler,
      PaymentApplicationInitializer paymentApplicationInitializer) {
    // checkNotNullFromProvides throws a NullPointerException if SplashUseCaseFactory returns null,
    // so no null use case is ever injected.
    return Preconditions.checkNotNullFromProvides(SplashUseCaseFactory.INSTANCE.createGetRiderConfigForSplashUseCase(localRepository, remoteRepository, splashWorkScheduler, paymentApplicationInitializer));
  }
}
