package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.CustomPaymentClient;

public final class CustomPaymentClientFactory implements e<CustomPaymentClient> {
  /**
   * Needs no inputs beyond the supplied module instance.
   */
  public static CustomPaymentClient provideCustomPaymentClient(PaymentProvidersModule instance) {
    return h.d(instance.provideCustomPaymentClient());
  }
}
