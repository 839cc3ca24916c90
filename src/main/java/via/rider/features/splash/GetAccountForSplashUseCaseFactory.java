/*
 * Builds the splash screen's account use case for Dagger from an AccountStore and a
 * SplashWorkScheduler. Construction is delegated to the SplashUseCaseFactory singleton rather than
 * to a module instance. As a result this class stores no module, and the static method needs only
 * the two dependencies.
 */
package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase;

public final class GetAccountForSplashUseCaseFactory implements Factory<GetAccountForSplashUseCase> {
  private final javax.inject.Provider<AccountStore> accountStoreProvider;
  private final javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider;

  public GetAccountForSplashUseCaseFactory(javax.inject.Provider<AccountStore> accountStoreProvider, javax.inject.Provider<SplashWorkScheduler> splashWorkSchedulerProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.splashWorkSchedulerProvider = splashWorkSchedulerProvider;
  }

  @Override
  public GetAccountForSplashUseCase get() {
    return createGetAccountForSplashUseCase(accountStoreProvider.get(), splashWorkSchedulerProvider.get());
  }

  public static GetAccountForSplashUseCase createGetAccountForSplashUseCase(
      AccountStore accountStore, SplashWorkScheduler splashWorkScheduler) {
    // A null from SplashUseCaseFactory fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(SplashUseCaseFactory.INSTANCE.createGetAccountForSplashUseCase(accountStore, splashWorkScheduler));
  }
}
