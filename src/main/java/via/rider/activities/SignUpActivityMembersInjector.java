package via.rider.activities;

import dagger.b;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;

/**
 * Each static method sets one SignUpActivity field directly. Those fields must stay non-private
 * and are unset until these run.
 */
public final class SignUpActivityMembersInjector implements b<SignUpActivity> {

  public static void injectLoggedInUserData(SignUpActivity instance,
      LoadLoggedInUserDataUseCase loggedInUserData) {
    instance.loadLoggedInUserDataUseCase = loggedInUserData;
  }

  public static void injectAccountAndCityUseCase(SignUpActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityUseCase) {
    instance.getAccountAndCityAfterSignupUseCase = accountAndCityUseCase;
  }


  public static void injectPaymentProvider(SignUpActivity instance,
      PaymentProvider paymentProvider) {

    instance.paymentProvider = paymentProvider;
  }
}
