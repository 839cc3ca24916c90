/*
 * Supplies CurrentPaymentMethodViewModel's class name as a String, not a view model or its
 * Factory; get() delegates to the static method.
 */
package via.rider.features.payment_methods.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurrentPaymentMethodViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideCurrentPaymentMethodViewModelName();
  }

  public static String provideCurrentPaymentMethodViewModelName() {
    return Preconditions.checkNotNullFromProvides(CurrentPaymentMethodViewModelClassName.getClassName());
  }
}
