/*
 * Dagger members injector for EnterVerificationCodeActivity: it holds two providers, and
 * injectMembers takes one instance from each and assigns it straight to the activity's
 * loadLoggedInUserDataUseCase and accountAndCityAfterSignupUseCase fields. Those fields must stay
 * visible within this package for the assignments to compile.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

public final class EnterVerificationMembersInjector implements MembersInjector<EnterVerificationCodeActivity> {
  private final javax.inject.Provider<LoadLoggedInUserDataUseCase> loadLoggedInUserDataUseCaseProvider;
  private final javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityAfterSignupUseCaseProvider;

  public EnterVerificationMembersInjector(javax.inject.Provider<LoadLoggedInUserDataUseCase> loadLoggedInUserDataUseCaseProvider, javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityAfterSignupUseCaseProvider) {
    this.loadLoggedInUserDataUseCaseProvider = loadLoggedInUserDataUseCaseProvider;
    this.accountAndCityAfterSignupUseCaseProvider = accountAndCityAfterSignupUseCaseProvider;
  }

  @Override
  public void injectMembers(EnterVerificationCodeActivity instance) {
    // The user-data use case is assigned before the account-and-city one; each provider's get()
    // runs once per injectMembers call.
    injectLoadUserDataUseCase(instance, loadLoggedInUserDataUseCaseProvider.get());
    injectAccountCityUseCase(instance, accountAndCityAfterSignupUseCaseProvider.get());
  }

  public static void injectLoadUserDataUseCase(EnterVerificationCodeActivity instance,
      LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase) {
    instance.loadLoggedInUserDataUseCase = loadLoggedInUserDataUseCase;
  }

  /**
   * Sets only the account-and-city use case field, so a caller can assign it without going through
   * a provider.
   */
  public static void injectAccountCityUseCase(EnterVerificationCodeActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityAfterSignupUseCase) {
    instance.accountAndCityAfterSignupUseCase = accountAndCityAfterSignupUseCase;
  }
}
