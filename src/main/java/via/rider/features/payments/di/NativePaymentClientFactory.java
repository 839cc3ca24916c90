package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payments.providers.NativePaymentClient;

public final class NativePaymentClientFactory implements e<NativePaymentClient> {
  /**
   * Of the payment clients built here, only this one needs a Context.
   */
  public static NativePaymentClient provideNativePaymentClient(PaymentProvidersModule instance,
      Context context) {
    return h.d(instance.provideNativePaymentClient(context));
  }
}
