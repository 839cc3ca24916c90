package via.rider.features.signup.viemodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPaymentMethodOnSignupViewModelNameFactory implements Factory<String> {
  /**
   * Takes the key only from AddPaymentMethodOnSignupViewModelName, so the string lives in one
   * place.
   */
  public static String className() {
    return Preconditions.d(AddPaymentMethodOnSignupViewModelName.getClassName());
  }
}
