package via.rider.features.payment_methods.viewmodel;

import dagger.internal.e;
import dagger.internal.h;

public final class CurrentPaymentMethodViewModelNameFactory implements e<String> {
  /**
   * Reads its value from CurrentPaymentMethodViewModelClassName, so both always return the same
   * name.
   */
  public static String provideCurrentPaymentMethodViewModelName() {
    return h.d(CurrentPaymentMethodViewModelClassName.getClassName());
  }
}
