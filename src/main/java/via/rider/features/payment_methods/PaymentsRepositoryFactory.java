package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.city.CityRepository;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class PaymentsRepositoryFactory implements e<PaymentRepository> {
  /**
   * Takes the same three inputs as ImLateRepositoryFactory, in the same order, and passes them to
   * PaymentMethodsModule.
   */
  public static PaymentRepository providePaymentsRepository(PaymentMethodsModule instance,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      CityRepository cityRepository) {
    return h.d(instance.providePaymentsRepository(credentialsRepository, clientUtil, cityRepository));
  }
}
