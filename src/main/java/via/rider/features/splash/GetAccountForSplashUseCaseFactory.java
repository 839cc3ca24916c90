package via.rider.features.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase;

public final class GetAccountForSplashUseCaseFactory implements Factory<GetAccountForSplashUseCase> {
  /**
   * Uses SplashUseCaseFactory.INSTANCE, not a module instance, so no module object is passed in.
   */
  public static GetAccountForSplashUseCase createGetAccountForSplashUseCase(
      AccountStore accountStore, SplashWorkScheduler splashWorkScheduler) {
    return Preconditions.d(SplashUseCaseFactory.INSTANCE.createGetAccountForSplashUseCase(accountStore, splashWorkScheduler));
  }
}
