package via.rider.components.payment.addpaymentmethod;

import androidx.annotation.NonNull;

import via.rider.frontend.entity.payment.PaymentMethodInfo;

/**
 * Told when the rider checks or unchecks a payment method in the list of available ones.
 */
public interface PaymentMethodSelectionListener {

    void onPaymentMethodSelected(@NonNull PaymentMethodInfo paymentMethod, boolean isChecked);
}
