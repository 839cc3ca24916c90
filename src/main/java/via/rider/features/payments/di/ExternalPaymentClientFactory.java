/*
 * Supplies ExternalPaymentClient using nothing but the stored PaymentProvidersModule, whose
 * provideExternalPaymentClient result must be non-null.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.ExternalPaymentClient;

public final class ExternalPaymentClientFactory implements Factory<ExternalPaymentClient> {
  private final PaymentProvidersModule module;

  public ExternalPaymentClientFactory(PaymentProvidersModule module) {
    this.module = module;
  }

  @Override
  public ExternalPaymentClient get() {
    // Every get() calls the module again; whether that returns a new client is up to the module.
    return provideExternalPaymentClient(module);
  }

  public static ExternalPaymentClient provideExternalPaymentClient(PaymentProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideExternalPaymentClient());
  }
}
