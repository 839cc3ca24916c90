package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.AlternativePaymentClient;

public final class AlternativePaymentClientFactory implements e<AlternativePaymentClient> {
  /**
   * Needs no inputs beyond the supplied module instance; other clients are not passed in.
   */
  public static AlternativePaymentClient provideAlternativePaymentClient(PaymentProvidersModule instance) {
    return h.d(instance.provideAlternativePaymentClient());
  }
}
