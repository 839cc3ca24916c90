/*
 * Three callbacks pass the clicked PaymentMethodDetails for opening, making default or removing
 * it; the add and promo code callbacks take no arguments.
 */
package via.rider.interfaces;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

/**
 * Clicks in a list of payment methods.
 */
public interface PaymentMethodListener {

    void onPaymentMethodClicked(PaymentMethodDetails paymentMethodDetails);

    void onSetDefaultClicked(PaymentMethodDetails paymentMethodDetails);

    void onRemoveClicked(PaymentMethodDetails paymentMethodDetails);

    void onAddPaymentMethodClicked();

    void onPromoCodeClicked();
}
