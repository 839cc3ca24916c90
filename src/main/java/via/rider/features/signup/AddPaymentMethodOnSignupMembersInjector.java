/*
 * Sets the account-and-city use case and the payment provider fields on an
 * AddPaymentMethodOnSignupActivity. injectMembers resolves each provider and writes the result
 * through the static injectors, which assign the activity's fields directly. Those fields
 * therefore have to stay visible to this package.
 */
package via.rider.features.signup;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;

public final class AddPaymentMethodOnSignupMembersInjector implements MembersInjector<AddPaymentMethodOnSignupActivity> {
  private final javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityUseCaseProvider;
  private final javax.inject.Provider<PaymentProvider> paymentProvidersProvider;

  public AddPaymentMethodOnSignupMembersInjector(javax.inject.Provider<GetAccountAndCityAfterSignupUseCase> accountAndCityUseCaseProvider, javax.inject.Provider<PaymentProvider> paymentProvidersProvider) {
    this.accountAndCityUseCaseProvider = accountAndCityUseCaseProvider;
    this.paymentProvidersProvider = paymentProvidersProvider;
  }

  @Override
  public void injectMembers(AddPaymentMethodOnSignupActivity instance) {
    // The two fields are filled one after the other; if a provider throws, the later field stays
    // unset.
    injectAccountAndCityUseCase(instance, accountAndCityUseCaseProvider.get());
    injectPaymentProvider(instance, paymentProvidersProvider.get());
  }

  public static void injectAccountAndCityUseCase(AddPaymentMethodOnSignupActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityUseCase) {
    instance.accountAndCityUseCase = accountAndCityUseCase;
  }

  public static void injectPaymentProvider(AddPaymentMethodOnSignupActivity instance,
      PaymentProvider paymentProviders) {
    instance.paymentProviders = paymentProviders;
  }
}
