/*
 * Builds ConfirmPaymentUseCase for Dagger: get() fetches an AccountStore, a PaymentsUseCase and a
 * PaymentRepository and passes them to the static PaymentMethodsModule.Providers.INSTANCE, so
 * unlike the other PaymentMethodsModule factories it holds no module field.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.payments.usecase.PaymentsUseCase;

public final class ConfirmPaymentUseCaseFactory implements Factory<ConfirmPaymentUseCase> {
  private final javax.inject.Provider<AccountStore> accountStoreProvider;
  private final javax.inject.Provider<PaymentsUseCase> paymentsUseCaseProvider;
  private final javax.inject.Provider<PaymentRepository> paymentRepositoryProvider;

  public ConfirmPaymentUseCaseFactory(javax.inject.Provider<AccountStore> accountStoreProvider, javax.inject.Provider<PaymentsUseCase> paymentsUseCaseProvider, javax.inject.Provider<PaymentRepository> paymentRepositoryProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.paymentsUseCaseProvider = paymentsUseCaseProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public ConfirmPaymentUseCase get() {
    // Each get() asks all three providers again, in argument order, so whether the use case or its
    // inputs are reused is decided by those providers and the module.
    return provideConfirmPaymentUseCase(accountStoreProvider.get(), paymentsUseCaseProvider.get(), paymentRepositoryProvider.get());
  }

  public static ConfirmPaymentUseCase provideConfirmPaymentUseCase(
      AccountStore accountStore, PaymentsUseCase paymentsUseCase,
      PaymentRepository paymentRepository) {
    // A null from the module's method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PaymentMethodsModule.Providers.INSTANCE.provideConfirmPaymentUseCase(accountStore, paymentsUseCase, paymentRepository));
  }
}
