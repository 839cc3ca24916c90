/*
 * Produces DefaultPaymentClient from the stored PaymentProvidersModule with no other inputs; a
 * null from the module throws NullPointerException.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.DefaultPaymentClient;

public final class DefaultPaymentClientFactory implements Factory<DefaultPaymentClient> {
  private final PaymentProvidersModule module;

  public DefaultPaymentClientFactory(PaymentProvidersModule module) {
    this.module = module;
  }

  @Override
  public DefaultPaymentClient get() {
    return provideDefaultPaymentClient(module);
  }

  /**
   * It can be called without a factory instance by passing the module directly.
   */
  public static DefaultPaymentClient provideDefaultPaymentClient(PaymentProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultPaymentClient());
  }
}
