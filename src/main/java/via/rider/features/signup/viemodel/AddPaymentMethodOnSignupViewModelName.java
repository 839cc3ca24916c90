/*
 * Returns a fixed, fully qualified signup view model class name as a string.
 */
package via.rider.features.signup.viemodel;

public final class AddPaymentMethodOnSignupViewModelName {
  public static String getClassName() {
    return "via.rider.features.signup.viemodel.AddPaymentMethodOnSignupViewModel";
  }
}
