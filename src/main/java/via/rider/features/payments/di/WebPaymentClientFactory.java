/*
 * Provides WebPaymentClient: get() fetches a PaymentTokenRepository and passes it to the stored
 * PaymentProvidersModule's provideWebPaymentClient, throwing NullPointerException on a null
 * result. That repository type is the one PaymentTokenRepositoryFactory produces.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.WebPaymentClient;
import via.rider.features.payments.repository.PaymentTokenRepository;

public final class WebPaymentClientFactory implements Factory<WebPaymentClient> {
  private final PaymentProvidersModule module;
  private final javax.inject.Provider<PaymentTokenRepository> paymentTokenRepositoryProvider;

  public WebPaymentClientFactory(PaymentProvidersModule module, javax.inject.Provider<PaymentTokenRepository> paymentTokenRepositoryProvider) {
    this.module = module;
    this.paymentTokenRepositoryProvider = paymentTokenRepositoryProvider;
  }

  @Override
  public WebPaymentClient get() {
    // The token repository is fetched on every call, and the factory keeps no reference to it.
    return provideWebPaymentClient(module, paymentTokenRepositoryProvider.get());
  }

  public static WebPaymentClient provideWebPaymentClient(PaymentProvidersModule instance,
      PaymentTokenRepository paymentTokenRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideWebPaymentClient(paymentTokenRepository));
  }
}
