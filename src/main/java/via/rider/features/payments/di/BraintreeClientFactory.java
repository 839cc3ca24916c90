package via.rider.features.payments.di;

import com.braintreepayments.api.v1;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public final class BraintreeClientFactory implements e<v1> {
  /**
   * The v1 returned here is built from the token use case, so that use case must be available
   * before this method runs.
   */
  public static v1 provideBraintreeClient(PaymentProvidersModule instance,
      BraintreeClientTokenProviderRequestedUseCase braintreeClientTokenProviderRequestedUseCase) {
    return h.d(instance.provideBraintreeClient(braintreeClientTokenProviderRequestedUseCase));
  }
}
