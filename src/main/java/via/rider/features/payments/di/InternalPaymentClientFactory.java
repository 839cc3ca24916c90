package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.InternalPaymentClient;

public final class InternalPaymentClientFactory implements e<InternalPaymentClient> {
  /**
   * Needs no inputs beyond the supplied module instance.
   */
  public static InternalPaymentClient provideInternalPaymentClient(PaymentProvidersModule instance) {
    return h.d(instance.provideInternalPaymentClient());
  }
}
