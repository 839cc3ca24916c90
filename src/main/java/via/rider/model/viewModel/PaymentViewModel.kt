package via.rider.model.viewModel

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import com.mparticle.MParticle
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.activities.AuthErrorHandler
import via.rider.activities.RiderActivity
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.payment.PaymentMethodForInit
import via.rider.frontend.error.AuthError
import via.rider.frontend.response.AddEditCreditCardResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.frontend.error.APIError
import via.rider.util.DialogUtils

/**
 * Handles the outcome of adding a payment method outside the payment screens (e.g. from a web
 * payment page).
 */
class PaymentViewModel : ViewModel() {

    /**
     * Posts the response on the event bus so the open payment screens refresh, shows the server's
     * message when asked to, then closes the screen with RESULT_OK when asked to.
     */
    fun onPaymentMethodAdded(
        activity: RiderActivity,
        response: AddEditCreditCardResponse,
        showAlert: Boolean,
        voucherCode: String?,
        postBookingEvent: String?,
        finishOnSuccess: Boolean,
        accessFromScreen: AccessFromScreenEnum
    ) {
        trackResult("success", voucherCode, postBookingEvent, accessFromScreen)
        ViaRiderApplication.getInstance().eventBus.post(response)
        val message = response.message
        if (showAlert && !message.isNullOrEmpty()) {
            DialogUtils.showAlertDialog(activity, message) { _, _ -> finishIfAsked(activity, finishOnSuccess) }
        } else {
            finishIfAsked(activity, finishOnSuccess)
        }
    }

    private fun finishIfAsked(activity: RiderActivity, finishOnSuccess: Boolean) {
        if (finishOnSuccess) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Hides the progress and shows the error; an auth error logs the rider out instead.
     */
    fun onPaymentMethodError(
        activity: RiderActivity,
        error: APIError,
        paymentMethod: PaymentMethodForInit?,
        voucherCode: String?,
        progress: View?,
        postBookingEvent: String?,
        accessFromScreen: AccessFromScreenEnum
    ) {
        trackResult("fail", voucherCode ?: paymentMethod?.voucherCode, postBookingEvent, accessFromScreen)
        progress?.visibility = View.GONE
        if (error is AuthError) {
            AuthErrorHandler.logoutUser(activity, error)
        } else {
            DialogUtils.showAlert(activity, error.message ?: activity.getString(R.string.add_payment_method_error))
        }
    }

    private fun trackResult(status: String, voucherCode: String?, postBookingEvent: String?, accessFromScreen: AccessFromScreenEnum) {
        AnalyticsLogger.logCustomProperty(
            "add_payment_method_result",
            MParticle.EventType.Transaction,
            hashMapOf(
                "status" to status,
                "voucher_code" to voucherCode.orEmpty(),
                "post_booking_event" to postBookingEvent.toString(),
                "access_from_screen" to accessFromScreen.value
            )
        )
    }
}
