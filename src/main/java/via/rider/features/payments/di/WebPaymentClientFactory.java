package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.WebPaymentClient;
import via.rider.features.payments.repository.PaymentTokenRepository;

public final class WebPaymentClientFactory implements e<WebPaymentClient> {
  /**
   * Depends on PaymentTokenRepository, which is built from the client utility and city repository.
   */
  public static WebPaymentClient provideWebPaymentClient(PaymentProvidersModule instance,
      PaymentTokenRepository paymentTokenRepository) {
    return h.d(instance.provideWebPaymentClient(paymentTokenRepository));
  }
}
