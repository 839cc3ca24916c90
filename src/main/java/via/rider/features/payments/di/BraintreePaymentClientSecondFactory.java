package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.v1;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientSecondFactory implements e<BraintreePaymentClient> {
  /**
   * Takes no module argument because it calls SecondPaymentsModule.INSTANCE, and passes the
   * context and v1 instance through.
   */
  public static BraintreePaymentClient provideBraintreePaymentClientSecond(Context context,
      v1 braintreeClient) {
    return h.d(SecondPaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
