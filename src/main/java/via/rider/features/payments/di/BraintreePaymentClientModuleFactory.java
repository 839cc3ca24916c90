package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.v1;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientModuleFactory implements e<BraintreePaymentClient> {
  /**
   * Same inputs as the static Braintree factories, but it calls the supplied
   * PaymentProvidersModule instead of a singleton module.
   */
  public static BraintreePaymentClient provideBraintreePaymentClientModule(PaymentProvidersModule instance,
      Context context, v1 braintreeClient) {
    return h.d(instance.provideBraintreePaymentClient(context, braintreeClient));
  }
}
