/*
 * Builds BraintreeClientTokenProviderRequestedUseCase for Dagger: get() fetches a Context, a
 * PaymentRepository and an AccountStore and passes them to the stored PaymentProvidersModule's
 * provideBraintreeClientTokenUseCase. Its product is the input type that BraintreeClientFactory
 * asks for, so it sits one step before BraintreeClient.
 */
package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public final class BraintreeClientTokenUseCaseFactory implements Factory<BraintreeClientTokenProviderRequestedUseCase> {
  private final PaymentProvidersModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<PaymentRepository> repositoryProvider;
  private final javax.inject.Provider<AccountStore> accountStoreProvider;

  public BraintreeClientTokenUseCaseFactory(PaymentProvidersModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PaymentRepository> repositoryProvider, javax.inject.Provider<AccountStore> accountStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public BraintreeClientTokenProviderRequestedUseCase get() {
    // Arguments resolve left to right, so on every get() the Context provider is asked first, then
    // the repository, then the account store.
    return provideBraintreeClientTokenUseCase(module, contextProvider.get(), repositoryProvider.get(), accountStoreProvider.get());
  }

  public static BraintreeClientTokenProviderRequestedUseCase provideBraintreeClientTokenUseCase(
      PaymentProvidersModule instance, Context context, PaymentRepository repository, AccountStore accountStore) {
    // A null use case from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBraintreeClientTokenUseCase(context, repository, accountStore));
  }
}
