package via.rider.activities;

import dagger.b;

import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

/**
 * Static setters for EnterVerificationCodeActivity fields. Each stores its argument as given, with
 * no null check.
 */
public final class EnterVerificationMembersInjector implements b<EnterVerificationCodeActivity> {
  public static void injectLoadUserDataUseCase(EnterVerificationCodeActivity instance,
      LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase) {
    instance.loadLoggedInUserDataUseCase = loadLoggedInUserDataUseCase;
  }

  /**
   * Writes the accountAndCityAfterSignupUseCase field.
   */
  public static void injectAccountCityUseCase(EnterVerificationCodeActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityAfterSignupUseCase) {
    instance.accountAndCityAfterSignupUseCase = accountAndCityAfterSignupUseCase;
  }
}
