package via.rider.interfaces;

import android.view.View;

import via.rider.activities.RiderActivity;

/**
 * Told by the web sign-up and add-payment flows what the rider chose there. Each flow answers
 * only the calls it cares about.
 */
public interface AccountCreationListener {

    default void onPaymentMethodSelected(RiderActivity activity, String paymentProcessor, String paymentType,
                                         boolean triggeredAddPaymentMethodPayment, View progressView,
                                         String promotionMessage) {
    }

    default void submitPaymentMethod(RiderActivity activity, String token, String type, boolean showAlert,
                                     View progress, String postBookingEvent) {
    }

    default void onCancel() {
    }

    default void onCancelled() {
    }
}
