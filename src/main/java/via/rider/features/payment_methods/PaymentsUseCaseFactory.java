/*
 * Builds PaymentsUseCase for Dagger: get() fetches a LocalFeatureToggleRepository, the same input
 * type ImLateMapperFactory takes, and passes it to the stored PaymentMethodsModule's
 * providePaymentsUseCase.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.PaymentsUseCase;
import via.rider.repository.LocalFeatureToggleRepository;

public final class PaymentsUseCaseFactory implements Factory<PaymentsUseCase> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<LocalFeatureToggleRepository> toggleRepositoryProvider;

  public PaymentsUseCaseFactory(PaymentMethodsModule module, javax.inject.Provider<LocalFeatureToggleRepository> toggleRepositoryProvider) {
    this.module = module;
    this.toggleRepositoryProvider = toggleRepositoryProvider;
  }

  @Override
  public PaymentsUseCase get() {
    return providePaymentsUseCase(module, toggleRepositoryProvider.get());
  }

  /**
   * No state is read here, so the result depends only on the module and repository passed in; a
   * null result throws NullPointerException.
   */
  public static PaymentsUseCase providePaymentsUseCase(PaymentMethodsModule instance,
      LocalFeatureToggleRepository toggleRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentsUseCase(toggleRepository));
  }
}
