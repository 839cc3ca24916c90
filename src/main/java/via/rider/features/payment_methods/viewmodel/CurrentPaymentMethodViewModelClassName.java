/*
 * Returns CurrentPaymentMethodViewModel's fully qualified class name as a fixed string.
 */
package via.rider.features.payment_methods.viewmodel;

public final class CurrentPaymentMethodViewModelClassName {
  public static String getClassName() {
    return "via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel";
  }
}
