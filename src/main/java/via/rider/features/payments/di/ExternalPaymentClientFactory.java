package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.ExternalPaymentClient;

public final class ExternalPaymentClientFactory implements e<ExternalPaymentClient> {
  /**
   * Needs no inputs beyond the supplied module instance.
   */
  public static ExternalPaymentClient provideExternalPaymentClient(PaymentProvidersModule instance) {
    return h.d(instance.provideExternalPaymentClient());
  }
}
