/*
 * Dagger members injector that sets EditPaymentMethodsActivity's paymentProvider field from one
 * provider, reading the provider once per injectMembers call.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;

public final class EditPaymentMethodsMembersInjector implements MembersInjector<EditPaymentMethodsActivity> {
  private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;

  public EditPaymentMethodsMembersInjector(javax.inject.Provider<PaymentProvider> paymentProviderProvider) {
    this.paymentProviderProvider = paymentProviderProvider;
  }

  @Override
  public void injectMembers(EditPaymentMethodsActivity instance) {
    injectPaymentProvider(instance, paymentProviderProvider.get());
  }

  /**
   * Public static, so the field can be set directly with any PaymentProvider; the field must be
   * visible within this package.
   */
  public static void injectPaymentProvider(EditPaymentMethodsActivity instance,
      PaymentProvider paymentProvider) {
    instance.paymentProvider = paymentProvider;
  }
}
