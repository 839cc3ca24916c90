package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.v1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientAltFactory implements Factory<BraintreePaymentClient> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<v1> braintreeClientProvider;

  public BraintreePaymentClientAltFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<v1> braintreeClientProvider) {
    this.contextProvider = contextProvider;
    this.braintreeClientProvider = braintreeClientProvider;
  }

  @Override
  public BraintreePaymentClient get() {
    return provideBraintreePaymentClientAlt(contextProvider.get(), braintreeClientProvider.get());
  }

  /**
   * Takes no module argument because it calls AltPaymentsModule.INSTANCE, and passes the context
   * and v1 instance through.
   */
  public static BraintreePaymentClient provideBraintreePaymentClientAlt(Context context,
      v1 braintreeClient) {
    return Preconditions.checkNotNullFromProvides(AltPaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
