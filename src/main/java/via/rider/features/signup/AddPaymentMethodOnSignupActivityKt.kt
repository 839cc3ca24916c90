package via.rider.features.signup

import android.os.Bundle
import via.rider.frontend.request.GetAvailablePaymentMethodsRequest

/**
 * The screen that starts: AddPaymentMethodOnSignupActivity holds all of its work; this loads the
 * payment methods it offers.
 */
class AddPaymentMethodOnSignupActivityKt : AddPaymentMethodOnSignupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GetAvailablePaymentMethodsRequest(
            clientDetails, cityId, tenantId,
            { response -> onPaymentMethodsLoaded(response.availablePaymentMethodsDetails.orEmpty(), null) },
            { error -> onPaymentMethodsLoaded(emptyList(), error) }
        ).send()
    }
}
