/*
 * Dagger factory that hands out the fixed signup payment view model class name, checked for null
 * on each call.
 */
package via.rider.features.signup.viemodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPaymentMethodOnSignupViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return className();
  }

  public static String className() {
    return Preconditions.checkNotNullFromProvides(AddPaymentMethodOnSignupViewModelName.getClassName());
  }
}
