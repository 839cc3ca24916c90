package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.DefaultPaymentClient;

public final class DefaultPaymentClientFactory implements e<DefaultPaymentClient> {
  /**
   * Needs no inputs beyond the supplied module instance.
   */
  public static DefaultPaymentClient provideDefaultPaymentClient(PaymentProvidersModule instance) {
    return h.d(instance.provideDefaultPaymentClient());
  }
}
