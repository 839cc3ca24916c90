package via.rider.features.payments.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPaymentMethodViewModelNameFactory implements Factory<String> {
  /**
   * Takes the key only from AddPaymentMethodViewModelName, so the string lives in one place.
   */
  public static String className() {
    return Preconditions.d(AddPaymentMethodViewModelName.getClassName());
  }
}
