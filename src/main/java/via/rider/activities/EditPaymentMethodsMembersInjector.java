package via.rider.activities;

import dagger.b;

import via.rider.features.payments.providers.PaymentProvider;

/**
 * Stores the given PaymentProvider directly on the activity; null is not rejected.
 */
public final class EditPaymentMethodsMembersInjector implements b<EditPaymentMethodsActivity> {
  public static void injectPaymentProvider(EditPaymentMethodsActivity instance,
      PaymentProvider paymentProvider) {
    instance.paymentProvider = paymentProvider;
  }
}
