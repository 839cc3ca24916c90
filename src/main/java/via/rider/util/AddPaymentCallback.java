/*
 * Sends a payment-method token and type to the payment-method init request and routes the result
 * into the activity's PaymentViewModel. DialogUtils stores an instance in ConfigurationHolder just
 * before it launches the web add-payment screen. submitPaymentMethod builds the method and sends
 * the request. The success lambda passes the response to onPaymentMethodAdded. The failure lambda
 * passes the error, the method and the progress view to onPaymentMethodError. Cancellation does
 * nothing.
 */
package via.rider.util;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import via.rider.activities.RiderActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.request.PaymentMethodInitRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.interfaces.AccountCreationListener;
import via.rider.model.viewModel.PaymentViewModel;

class AddPaymentCallback implements AccountCreationListener {
    @Override
    public void submitPaymentMethod(RiderActivity activity, String token, String type, boolean showAlert, View progress, String postBookingEvent) {
        // PaymentMethodType.forValue maps the raw type string to the enum. The token goes with it
        // into the request and, on failure, back to the error handler.
        PaymentMethodForInit paymentMethod = new PaymentMethodForInit(PaymentMethodType.forValue(type), token);
        // ViewModelProvider keyed on the activity returns that activity's scoped instance, so both
        // callbacks below act on the same PaymentViewModel.
        PaymentViewModel paymentViewModel = new ViewModelProvider(activity).get(PaymentViewModel.class);

        new PaymentMethodInitRequest(activity.getClientDetails(), activity.getCityId(), activity.getUserInfo(), paymentMethod, ProfileUtils.getProfile().getPersonaId(),
                response -> onCardSaved(paymentViewModel, activity, postBookingEvent, response),
                apiError -> onCardError(paymentViewModel, activity, paymentMethod, progress, postBookingEvent, apiError))
                .send();
    }

    private static void onCardSaved(PaymentViewModel paymentViewModel, RiderActivity activity, String postBookingEvent, AddEditCreditCardResponse response) {
        // The screen source is always NotAvailable, because this path is not tied to a specific
        // screen.
        paymentViewModel.onPaymentMethodAdded(activity, response, false, null, postBookingEvent, true, AccessFromScreenEnum.NotAvailable);
    }

    private static void onCardError(PaymentViewModel paymentViewModel, RiderActivity activity, PaymentMethodForInit paymentMethod, View progress, String postBookingEvent, APIError apiError) {
        paymentViewModel.onPaymentMethodError(activity, apiError, paymentMethod, null, progress, postBookingEvent, AccessFromScreenEnum.NotAvailable);
    }

    @Override
    public void onCancelled() {
        // Do nothing
    }
}
