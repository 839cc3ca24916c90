package via.rider.activities;

import dagger.b;

import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

/**
 * Static setters for two ViaPassActivity fields. Values are stored as given, null included, and
 * repeat calls overwrite.
 */
public final class ViaPassMembersInjector implements b<ViaPassActivity> {
  public static void injectConfirmPaymentUseCase(ViaPassActivity instance,
      ConfirmPaymentUseCase confirmPaymentUseCase) {
    instance.confirmPaymentUseCase = confirmPaymentUseCase;
  }

  public static void injectPaymentProvider(ViaPassActivity instance,
      PaymentProvider paymentProvider) {
    instance.paymentProvider = paymentProvider;
  }
}
