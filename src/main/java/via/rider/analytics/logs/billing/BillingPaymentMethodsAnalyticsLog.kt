/*
 * Builds the "billing_payment_methods_impression" event under analytics consent. It records which
 * payment method types were shown and whether the rider was logged in.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The payment method types offered to the rider.
 */
class BillingPaymentMethodsAnalyticsLog(
    paymentMethodTypes: String?,
    isLoggedIn: Boolean
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // Already a preformatted string from the caller; it is passed through unchanged, and null
        // becomes "null".
        addParameter("payment_method_types", paymentMethodTypes ?: "null")
        addParameter("is_logged_in", formatBoolean(isLoggedIn))
    }

    override fun getName(): String = "billing_payment_methods_impression"
}
