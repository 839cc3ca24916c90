/*
 * Provides PaymentMethodsUseCase to Dagger: get() fetches an AccountStore and passes it to the
 * stored PaymentMethodsModule's providePaymentMethodsUseCase, whose result must not be null.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payment_methods.usecase.PaymentMethodsUseCase;

public final class PaymentMethodsUseCaseFactory implements Factory<PaymentMethodsUseCase> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<AccountStore> accountStoreProvider;

  public PaymentMethodsUseCaseFactory(PaymentMethodsModule module, javax.inject.Provider<AccountStore> accountStoreProvider) {
    this.module = module;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public PaymentMethodsUseCase get() {
    // Each call fetches the store again rather than keeping it in a field, so the provider
    // controls whether instances are reused.
    return providePaymentMethodsUseCase(module, accountStoreProvider.get());
  }

  public static PaymentMethodsUseCase providePaymentMethodsUseCase(PaymentMethodsModule instance,
      AccountStore accountStore) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentMethodsUseCase(accountStore));
  }
}
