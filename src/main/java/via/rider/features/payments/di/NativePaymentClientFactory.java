/*
 * Builds NativePaymentClient: get() fetches a Context and passes it to the stored
 * PaymentProvidersModule's provideNativePaymentClient, throwing NullPointerException on null.
 * Among the non-Braintree client factories here, it is the only one that takes a Context.
 */
package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.NativePaymentClient;

public final class NativePaymentClientFactory implements Factory<NativePaymentClient> {
  private final PaymentProvidersModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public NativePaymentClientFactory(PaymentProvidersModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NativePaymentClient get() {
    // The Context is fetched again on every call.
    return provideNativePaymentClient(module, contextProvider.get());
  }

  public static NativePaymentClient provideNativePaymentClient(PaymentProvidersModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativePaymentClient(context));
  }
}
