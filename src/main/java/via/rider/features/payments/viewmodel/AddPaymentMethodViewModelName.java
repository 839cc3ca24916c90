/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package via.rider.features.payments.viewmodel;

public final class AddPaymentMethodViewModelName {
  public static String getClassName() {
    return "via.rider.features.payments.viewmodel.AddPaymentMethodViewModel";
  }
}
