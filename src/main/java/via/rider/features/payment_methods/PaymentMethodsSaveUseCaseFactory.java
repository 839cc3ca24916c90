package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payment_methods.usecase.PaymentMethodsSaveUseCase;

public final class PaymentMethodsSaveUseCaseFactory implements e<PaymentMethodsSaveUseCase> {
  /**
   * Needs only the account store. Each call goes through the supplied module instance.
   */
  public static PaymentMethodsSaveUseCase providePaymentMethodsSaveUseCase(
      PaymentMethodsModule instance, AccountStore accountStore) {
    return h.d(instance.providePaymentMethodsSaveUseCase(accountStore));
  }
}
