/*
 * Produces BraintreePaymentClient via PaymentsModule.INSTANCE, the same static module
 * PaymentProviderFactory uses for PaymentProvider; it keeps only the Context and BraintreeClient
 * providers.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.BraintreeClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientFactory implements Factory<BraintreePaymentClient> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<BraintreeClient> braintreeClientProvider;

  public BraintreePaymentClientFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<BraintreeClient> braintreeClientProvider) {
    this.contextProvider = contextProvider;
    this.braintreeClientProvider = braintreeClientProvider;
  }

  @Override
  public BraintreePaymentClient get() {
    // Context is requested before the BraintreeClient, and both are requested again on every call.
    return provideBraintreePaymentClient(contextProvider.get(), braintreeClientProvider.get());
  }

  public static BraintreePaymentClient provideBraintreePaymentClient(Context context,
      BraintreeClient braintreeClient) {
    // The inputs match the Alt and Second variants; only the module object that builds the client
    // differs.
    return Preconditions.checkNotNullFromProvides(PaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
