package via.rider.features.payment_methods;

import android.content.res.Resources;

import dagger.internal.e;
import dagger.internal.h;

import via.rider.features.payment_methods.mapper.PaymentMethodMapper;

public final class PaymentMethodMapperFactory implements e<PaymentMethodMapper> {
  /**
   * The mapper gets only Resources, so any text it produces comes from app resources.
   */
  public static PaymentMethodMapper providePaymentMethodMapper(PaymentMethodsModule instance,
      Resources resources) {
    return h.d(instance.providePaymentMethodMapper(resources));
  }
}
