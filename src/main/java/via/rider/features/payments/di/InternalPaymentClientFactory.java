/*
 * Provides InternalPaymentClient: get() forwards to the stored PaymentProvidersModule's
 * provideInternalPaymentClient and rejects a null result with NullPointerException.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.InternalPaymentClient;

public final class InternalPaymentClientFactory implements Factory<InternalPaymentClient> {
  private final PaymentProvidersModule module;

  public InternalPaymentClientFactory(PaymentProvidersModule module) {
    this.module = module;
  }

  @Override
  public InternalPaymentClient get() {
    return provideInternalPaymentClient(module);
  }

  /**
   * This is the static form of get() for callers holding the module; it reads no fields, so it
   * works without constructing the factory.
   */
  public static InternalPaymentClient provideInternalPaymentClient(PaymentProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideInternalPaymentClient());
  }
}
