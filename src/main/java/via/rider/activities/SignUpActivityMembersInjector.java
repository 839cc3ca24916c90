/*
 * Fills three fields of a SignUpActivity, each from its own Provider. injectMembers takes one
 * value from every provider per call, in the order user-data use case, account-and-city use case,
 * payment provider, and hands each to a static setter that writes its field directly, so the
 * setters can also be used with values obtained elsewhere.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

public final class SignUpActivityMembersInjector implements MembersInjector<SignUpActivity> {
  private final javax.inject.Provider<LoadLoggedInUserDataUseCase> loggedInUserDataProvider;
  private final javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityUseCaseProvider;
  private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;

  public SignUpActivityMembersInjector(javax.inject.Provider<LoadLoggedInUserDataUseCase> loggedInUserDataProvider, javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityUseCaseProvider, javax.inject.Provider<PaymentProvider> paymentProviderProvider) {
    this.loggedInUserDataProvider = loggedInUserDataProvider;
    this.accountAndCityUseCaseProvider = accountAndCityUseCaseProvider;
    this.paymentProviderProvider = paymentProviderProvider;
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    injectLoggedInUserData(instance, loggedInUserDataProvider.get());
    injectAccountAndCityUseCase(instance, accountAndCityUseCaseProvider.get());
    injectPaymentProvider(instance, paymentProviderProvider.get());
  }

  public static void injectLoggedInUserData(SignUpActivity instance,
      LoadLoggedInUserDataUseCase loggedInUserData) {
    // The user-data use case is stored in the field named loadUserDataUseCase.
    instance.loadUserDataUseCase = loggedInUserData;
  }

  public static void injectAccountAndCityUseCase(SignUpActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityUseCase) {
    // The account-and-city use case is stored in getAccountAndCityUseCase.
    instance.getAccountAndCityUseCase = accountAndCityUseCase;
  }


  public static void injectPaymentProvider(SignUpActivity instance,
      PaymentProvider paymentProvider) {

    // The PaymentProvider is stored in the field named webPaymentProcessor.
    instance.webPaymentProcessor = paymentProvider;
  }
}
