/*
 * Supplies BraintreePaymentClient through the PaymentProvidersModule instance passed to its
 * constructor, unlike the three sibling factories that call a static INSTANCE. It also needs a
 * Context and a BraintreeClient on every get().
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.BraintreeClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientModuleFactory implements Factory<BraintreePaymentClient> {
  private final PaymentProvidersModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<BraintreeClient> braintreeClientProvider;

  public BraintreePaymentClientModuleFactory(PaymentProvidersModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<BraintreeClient> braintreeClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.braintreeClientProvider = braintreeClientProvider;
  }

  @Override
  public BraintreePaymentClient get() {
    // Providers run in argument order, Context then BraintreeClient, and the module field is
    // reused unchanged.
    return provideBraintreePaymentClientModule(module, contextProvider.get(), braintreeClientProvider.get());
  }

  public static BraintreePaymentClient provideBraintreePaymentClientModule(PaymentProvidersModule instance,
      Context context, BraintreeClient braintreeClient) {
    // A null client from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBraintreePaymentClient(context, braintreeClient));
  }
}
