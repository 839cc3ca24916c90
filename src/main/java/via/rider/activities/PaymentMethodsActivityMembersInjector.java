/*
 * Assigns BasePaymentMethodsActivity.paymentProvider from a Provider of PaymentProvider:
 * injectMembers takes one value from the provider per call and passes it to the static
 * injectPaymentProvider, which writes the field directly.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;

public final class PaymentMethodsActivityMembersInjector implements
    MembersInjector<BasePaymentMethodsActivity> {
  private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;

  public PaymentMethodsActivityMembersInjector(javax.inject.Provider<PaymentProvider> paymentProviderProvider) {
    this.paymentProviderProvider = paymentProviderProvider;
  }

  @Override
  public void injectMembers(BasePaymentMethodsActivity instance) {
    injectPaymentProvider(instance, paymentProviderProvider.get());
  }

  public static void injectPaymentProvider(BasePaymentMethodsActivity instance,
      PaymentProvider paymentProvider) {

    instance.paymentProvider = paymentProvider;
  }
}
