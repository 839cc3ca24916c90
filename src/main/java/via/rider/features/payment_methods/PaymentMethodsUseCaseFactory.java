package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payment_methods.usecase.PaymentMethodsUseCase;

public final class PaymentMethodsUseCaseFactory implements e<PaymentMethodsUseCase> {
  /**
   * The use case gets only the account store, through the supplied module instance.
   */
  public static PaymentMethodsUseCase providePaymentMethodsUseCase(PaymentMethodsModule instance,
      AccountStore accountStore) {
    return h.d(instance.providePaymentMethodsUseCase(accountStore));
  }
}
