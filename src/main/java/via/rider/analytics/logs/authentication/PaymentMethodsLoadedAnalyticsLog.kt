/*
 * Builds the "payment_methods_loaded" event under analytics consent. It records what the payment
 * step offered at sign-up and which screen led there, and it formats the method list through
 * BillingParameters like the billing logs do.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint
import via.rider.analytics.logs.billing.BillingParameters
import via.rider.frontend.entity.payment.BillingType
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.sdk.consentmanager.ConsentType

/**
 * The payment methods offered at sign-up.
 */
class PaymentMethodsLoadedAnalyticsLog(
    isPromoCodeShown: Boolean,
    billingType: BillingType?,
    paymentMethods: List<PaymentMethodInfo>?,
    accessFromScreen: String?,
    entryPoint: LoginScreenEntryPoint
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("is_promo_code_shown", formatBoolean(isPromoCodeShown))
        // The billing type goes out through its toString, whatever that returns for BillingType.
        addParameter("billing_type", billingType?.toString() ?: "null")
        // Each method becomes its payment type's server name, and the names are joined with commas
        // and no spaces, e.g. "a,b". A null list gives "null", and an entry with no type gives
        // "null" inside the list.
        addParameter("payment_methods", BillingParameters.paymentMethods(paymentMethods))
        addParameter("access_from_screen", accessFromScreen ?: "null")
        // The entry point cannot be null; its fixed value string is sent, not the enum name.
        addParameter("entry_point", entryPoint.value)
    }

    override fun getName(): String = "payment_methods_loaded"
}
