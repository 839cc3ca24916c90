package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.city.CityRepository;
import via.rider.features.payments.repository.PaymentTokenRepository;
import via.rider.util.ClientUtil;

public final class PaymentTokenRepositoryFactory implements e<PaymentTokenRepository> {
  /**
   * Unlike the payments repository, this one gets no credentials repository; it receives only the
   * client utility and city repository.
   */
  public static PaymentTokenRepository providePaymentTokenRepository(
      PaymentMethodsModule instance, ClientUtil clientUtil, CityRepository cityRepository) {
    return h.d(instance.providePaymentTokenRepository(clientUtil, cityRepository));
  }
}
