package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.v1;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientFactory implements e<BraintreePaymentClient> {
  /**
   * Takes no module argument because it calls PaymentsModule.INSTANCE. Both the context and the v1
   * instance are passed through.
   */
  public static BraintreePaymentClient provideBraintreePaymentClient(Context context,
      v1 braintreeClient) {
    return h.d(PaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
