/*
 * Builds PaymentMethodsSaveUseCase for Dagger: on each get() it fetches the AccountStore and calls
 * the stored PaymentMethodsModule's provider method with it, throwing NullPointerException if that
 * returns null.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payment_methods.usecase.PaymentMethodsSaveUseCase;

public final class PaymentMethodsSaveUseCaseFactory implements Factory<PaymentMethodsSaveUseCase> {
  private final PaymentMethodsModule module;
  private final javax.inject.Provider<AccountStore> accountStoreProvider;

  public PaymentMethodsSaveUseCaseFactory(PaymentMethodsModule module, javax.inject.Provider<AccountStore> accountStoreProvider) {
    this.module = module;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public PaymentMethodsSaveUseCase get() {
    return providePaymentMethodsSaveUseCase(module, accountStoreProvider.get());
  }

  /**
   * This is the static counterpart of get() and takes the module and store explicitly; it keeps no
   * state, so repeated calls depend only on what the module returns.
   */
  public static PaymentMethodsSaveUseCase providePaymentMethodsSaveUseCase(
      PaymentMethodsModule instance, AccountStore accountStore) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentMethodsSaveUseCase(accountStore));
  }
}
