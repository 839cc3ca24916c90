package via.rider.features.payment_methods;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.payments.usecase.PaymentsUseCase;

public final class ConfirmPaymentUseCaseFactory implements e<ConfirmPaymentUseCase> {
  /**
   * Takes no module argument because it calls the single PaymentMethodsModule.Providers.INSTANCE.
   * The use case needs the account store, payments use case and payment repository.
   */
  public static ConfirmPaymentUseCase provideConfirmPaymentUseCase(
      AccountStore accountStore, PaymentsUseCase paymentsUseCase,
      PaymentRepository paymentRepository) {
    return h.d(PaymentMethodsModule.Providers.INSTANCE.provideConfirmPaymentUseCase(accountStore, paymentsUseCase, paymentRepository));
  }
}
