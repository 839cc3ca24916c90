/*
 * Builds BraintreePaymentClient through AltPaymentsModule.INSTANCE from a Context and a
 * BraintreeClient, and holds no module field. Its product type is the one
 * PaymentProviderAltFactory takes as its first input.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.BraintreeClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientAltFactory implements Factory<BraintreePaymentClient> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<BraintreeClient> braintreeClientProvider;

  public BraintreePaymentClientAltFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<BraintreeClient> braintreeClientProvider) {
    this.contextProvider = contextProvider;
    this.braintreeClientProvider = braintreeClientProvider;
  }

  @Override
  public BraintreePaymentClient get() {
    // Both providers are queried on every get(), Context first, so this factory adds no caching of
    // its own.
    return provideBraintreePaymentClientAlt(contextProvider.get(), braintreeClientProvider.get());
  }

  public static BraintreePaymentClient provideBraintreePaymentClientAlt(Context context,
      BraintreeClient braintreeClient) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AltPaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
