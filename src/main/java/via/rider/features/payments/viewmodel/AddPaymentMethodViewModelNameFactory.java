/*
 * Dagger factory that hands out the fixed view model class name, passing it through a non-null
 * check on every call.
 */
package via.rider.features.payments.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPaymentMethodViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return className();
  }

  public static String className() {
    return Preconditions.checkNotNullFromProvides(AddPaymentMethodViewModelName.getClassName());
  }
}
