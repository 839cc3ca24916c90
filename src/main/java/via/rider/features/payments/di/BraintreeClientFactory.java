/*
 * Produces the Braintree SDK's BraintreeClient: get() obtains a
 * BraintreeClientTokenProviderRequestedUseCase and passes it to the stored PaymentProvidersModule,
 * which builds the client. That use case type is what BraintreeClientTokenUseCaseFactory produces.
 */
package via.rider.features.payments.di;

import com.braintreepayments.api.BraintreeClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public final class BraintreeClientFactory implements Factory<BraintreeClient> {
  private final PaymentProvidersModule module;
  private final javax.inject.Provider<BraintreeClientTokenProviderRequestedUseCase> braintreeClientTokenProviderRequestedUseCaseProvider;

  public BraintreeClientFactory(PaymentProvidersModule module, javax.inject.Provider<BraintreeClientTokenProviderRequestedUseCase> braintreeClientTokenProviderRequestedUseCaseProvider) {
    this.module = module;
    this.braintreeClientTokenProviderRequestedUseCaseProvider = braintreeClientTokenProviderRequestedUseCaseProvider;
  }

  @Override
  public BraintreeClient get() {
    // The use case is fetched on each get(), and the factory does not keep the client, so reuse
    // depends on scoping outside this class.
    return provideBraintreeClient(module, braintreeClientTokenProviderRequestedUseCaseProvider.get());
  }

  public static BraintreeClient provideBraintreeClient(PaymentProvidersModule instance,
      BraintreeClientTokenProviderRequestedUseCase braintreeClientTokenProviderRequestedUseCase) {
    // A null client from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBraintreeClient(braintreeClientTokenProviderRequestedUseCase));
  }
}
