/*
 * Produces PaymentTokenRepository for Dagger: get() fetches a ClientUtil and a CityRepository and
 * hands them, with the stored PaymentMethodsModule, to the module's provider method. Unlike
 * PaymentsRepositoryFactory, it takes no CredentialsRepository.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.payments.repository.PaymentTokenRepository;
import via.rider.util.ClientUtil;

public final class PaymentTokenRepositoryFactory implements Factory<PaymentTokenRepository> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;

  public PaymentTokenRepositoryFactory(PaymentMethodsModule module, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    this.module = module;
    this.clientUtilProvider = clientUtilProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public PaymentTokenRepository get() {
    // ClientUtil is requested before CityRepository because Java evaluates arguments left to
    // right; both are fetched again on every get().
    return providePaymentTokenRepository(module, clientUtilProvider.get(), cityRepositoryProvider.get());
  }

  public static PaymentTokenRepository providePaymentTokenRepository(
      PaymentMethodsModule instance, ClientUtil clientUtil, CityRepository cityRepository) {
    // A null token repository from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentTokenRepository(clientUtil, cityRepository));
  }
}
