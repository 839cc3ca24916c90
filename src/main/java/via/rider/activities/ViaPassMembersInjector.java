/*
 * Dagger members injector for ViaPassActivity: it stores two providers and, per injectMembers
 * call, takes one value from each and assigns the confirm-payment use case and then the payment
 * provider fields.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

public final class ViaPassMembersInjector implements MembersInjector<ViaPassActivity> {
  private final javax.inject.Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider;
  private final javax.inject.Provider<PaymentProvider> paymentProviderProvider;

  public ViaPassMembersInjector(javax.inject.Provider<ConfirmPaymentUseCase> confirmPaymentUseCaseProvider, javax.inject.Provider<PaymentProvider> paymentProviderProvider) {
    this.confirmPaymentUseCaseProvider = confirmPaymentUseCaseProvider;
    this.paymentProviderProvider = paymentProviderProvider;
  }

  @Override
  public void injectMembers(ViaPassActivity instance) {
    injectConfirmPaymentUseCase(instance, confirmPaymentUseCaseProvider.get());
    injectPaymentProvider(instance, paymentProviderProvider.get());
  }

  /**
   * Assigns confirmPaymentUseCase; the field must be visible within this package.
   */
  public static void injectConfirmPaymentUseCase(ViaPassActivity instance,
      ConfirmPaymentUseCase confirmPaymentUseCase) {
    instance.confirmPaymentUseCase = confirmPaymentUseCase;
  }

  /**
   * Assigns paymentProvider; a null argument is stored unchecked.
   */
  public static void injectPaymentProvider(ViaPassActivity instance,
      PaymentProvider paymentProvider) {
    instance.paymentProvider = paymentProvider;
  }
}
