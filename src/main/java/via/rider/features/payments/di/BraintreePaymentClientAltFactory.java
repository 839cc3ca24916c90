package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.v1;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.BraintreePaymentClient;

public final class BraintreePaymentClientAltFactory implements e<BraintreePaymentClient> {
  /**
   * Takes no module argument because it calls AltPaymentsModule.INSTANCE, and passes the context
   * and v1 instance through.
   */
  public static BraintreePaymentClient provideBraintreePaymentClientAlt(Context context,
      v1 braintreeClient) {
    return h.d(AltPaymentsModule.INSTANCE.provideBraintreePaymentClient(context, braintreeClient));
  }
}
