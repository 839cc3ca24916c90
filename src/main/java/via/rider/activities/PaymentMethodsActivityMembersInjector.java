package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;

public final class PaymentMethodsActivityMembersInjector implements
    b<BasePaymentMethodsActivity> {

  /**
   * Assigns the field directly, so paymentProvider must stay non-private.
   */
  public static void injectPaymentProvider(BasePaymentMethodsActivity instance,
      PaymentProvider paymentProvider) {

    instance.paymentProvider = paymentProvider;
  }
}
