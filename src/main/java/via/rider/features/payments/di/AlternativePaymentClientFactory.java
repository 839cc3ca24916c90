/*
 * Provides AlternativePaymentClient to Dagger: get() calls the stored PaymentProvidersModule's
 * no-argument provider method and rejects a null result with NullPointerException.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.AlternativePaymentClient;

public final class AlternativePaymentClientFactory implements Factory<AlternativePaymentClient> {
  private final PaymentProvidersModule module;

  public AlternativePaymentClientFactory(PaymentProvidersModule module) {
    this.module = module;
  }

  @Override
  public AlternativePaymentClient get() {
    // No providers are involved, so the client's only input is the module instance given to the
    // constructor.
    return provideAlternativePaymentClient(module);
  }

  public static AlternativePaymentClient provideAlternativePaymentClient(PaymentProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAlternativePaymentClient());
  }
}
