/*
 * Provides CustomPaymentClient: get() calls the stored PaymentProvidersModule's no-argument
 * provideCustomPaymentClient and throws NullPointerException if it returns null.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.CustomPaymentClient;

public final class CustomPaymentClientFactory implements Factory<CustomPaymentClient> {
  private final PaymentProvidersModule module;

  public CustomPaymentClientFactory(PaymentProvidersModule module) {
    this.module = module;
  }

  @Override
  public CustomPaymentClient get() {
    // With no providers to query, each call's result depends only on what the module returns.
    return provideCustomPaymentClient(module);
  }

  public static CustomPaymentClient provideCustomPaymentClient(PaymentProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomPaymentClient());
  }
}
