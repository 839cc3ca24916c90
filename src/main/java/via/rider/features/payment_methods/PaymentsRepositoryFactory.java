/*
 * Supplies PaymentRepository, the type that ConfirmPaymentUseCaseFactory and
 * BraintreeClientTokenUseCaseFactory take through their providers. get() fetches credentials, a
 * client utility and a city repository and lets the stored PaymentMethodsModule build the
 * repository.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityRepository;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.ClientUtil;

public final class PaymentsRepositoryFactory implements Factory<PaymentRepository> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider;
  private final javax.inject.Provider<ClientUtil> clientUtilProvider;
  private final javax.inject.Provider<CityRepository> cityRepositoryProvider;

  public PaymentsRepositoryFactory(PaymentMethodsModule module, javax.inject.Provider<CredentialsRepository> credentialsRepositoryProvider, javax.inject.Provider<ClientUtil> clientUtilProvider, javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    this.module = module;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.clientUtilProvider = clientUtilProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public PaymentRepository get() {
    // Providers are asked in argument order, credentials first, and again on every call; this
    // factory caches nothing itself.
    return providePaymentsRepository(module, credentialsRepositoryProvider.get(), clientUtilProvider.get(), cityRepositoryProvider.get());
  }

  /**
   * Same wiring as get(), for callers that already hold the module and all three inputs.
   */
  public static PaymentRepository providePaymentsRepository(PaymentMethodsModule instance,
      CredentialsRepository credentialsRepository, ClientUtil clientUtil,
      CityRepository cityRepository) {
    // The module's result passes through a null check that throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentsRepository(credentialsRepository, clientUtil, cityRepository));
  }
}
