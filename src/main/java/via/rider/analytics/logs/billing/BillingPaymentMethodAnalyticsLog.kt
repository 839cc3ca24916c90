/*
 * Builds the "billing_payment_method_selected" event under analytics consent. It records the
 * offered methods, the chosen one and how card entry went.
 */
package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.sdk.consentmanager.ConsentType

/**
 * A payment method was chosen among the ones offered.
 */
class BillingPaymentMethodAnalyticsLog(
    flow: String,
    paymentMethods: List<PaymentMethodInfo>?,
    paymentMethod: PaymentMethodInfo?,
    isCardScanned: Boolean,
    accessFromScreen: AccessFromScreenEnum?,
    isSaveCard: Boolean,
    expiration: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("flow", flow)
        // Formatted with BillingParameters: server names joined by commas, with "null" for a null
        // list or for an entry with no type.
        addParameter("payment_methods", BillingParameters.paymentMethods(paymentMethods))
        // Same format as one list entry, so the chosen method can be matched against the offered
        // list.
        addParameter("payment_method", BillingParameters.paymentMethod(paymentMethod))
        addParameter("is_card_scanned", formatBoolean(isCardScanned))
        // The enum's value string is sent, not its name; a null screen gives "null".
        addParameter("access_from_screen", accessFromScreen?.value ?: "null")
        addParameter("is_save_card", formatBoolean(isSaveCard))
        // The expiration is sent exactly as the caller passes it, with no parsing or reformatting.
        addParameter("expiration", expiration ?: "null")
    }

    override fun getName(): String = "billing_payment_method_selected"
}
