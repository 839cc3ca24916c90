/*
 * Callback interface with one method that receives a BasePaymentMethodsActivity.
 */
package via.rider.activities;

public interface PaymentMethodsActivityCallback {

  void onPaymentMethodsActivity(BasePaymentMethodsActivity activity);
}
