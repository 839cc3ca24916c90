package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.account.data_manager.AccountStore;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public final class BraintreeClientTokenUseCaseFactory implements e<BraintreeClientTokenProviderRequestedUseCase> {
  /**
   * Needs the context, payment repository and account store. BraintreeClientFactory builds its v1
   * from this use case, so none of these inputs may depend on that v1.
   */
  public static BraintreeClientTokenProviderRequestedUseCase provideBraintreeClientTokenUseCase(
      PaymentProvidersModule instance, Context context, PaymentRepository repository, AccountStore accountStore) {
    return h.d(instance.provideBraintreeClientTokenUseCase(context, repository, accountStore));
  }
}
