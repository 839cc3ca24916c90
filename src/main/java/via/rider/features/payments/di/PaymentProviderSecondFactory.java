package via.rider.features.payments.di;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.AlternativePaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.providers.CustomPaymentClient;
import via.rider.features.payments.providers.DefaultPaymentClient;
import via.rider.features.payments.providers.ExternalPaymentClient;
import via.rider.features.payments.providers.InternalPaymentClient;
import via.rider.features.payments.providers.NativePaymentClient;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.providers.WebPaymentClient;

public final class PaymentProviderSecondFactory implements e<PaymentProvider> {
  /**
   * Combines eight clients, one of each type, into one provider. Every parameter has its own type,
   * so a swapped argument does not compile. Like the Braintree client factory above, this one uses
   * SecondPaymentsModule.INSTANCE.
   */
  public static PaymentProvider providePaymentProviderSecond(
      BraintreePaymentClient btPaymentClient,
      DefaultPaymentClient defaultPaymentClient,
      ExternalPaymentClient externalPaymentClient, WebPaymentClient webPaymentClient,
      NativePaymentClient nativePaymentClient,
      CustomPaymentClient customPaymentClient,
      AlternativePaymentClient alternativePaymentClient,
      InternalPaymentClient internalPaymentClient) {
    return h.d(SecondPaymentsModule.INSTANCE.providePaymentProvider(btPaymentClient, defaultPaymentClient, externalPaymentClient, webPaymentClient, nativePaymentClient, customPaymentClient, alternativePaymentClient, internalPaymentClient));
  }
}
