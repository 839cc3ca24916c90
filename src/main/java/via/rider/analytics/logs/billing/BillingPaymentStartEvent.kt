/*
 * Builds the "billing_payment_start" event, tagged with both the operational and analytics consent
 * types and reported as an mParticle Transaction. The class is open, and
 * BillingPaymentSessionEvent extends it. That subclass reuses these six parameters, adds session
 * flags and overrides the name.
 */
package via.rider.analytics.logs.billing

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A payment is about to start; the price is as the request has it, in cents.
 */
open class BillingPaymentStartEvent(
    paymentAction: String?,
    paymentMethodType: String?,
    paymentProviderType: String?,
    serverPaymentProviderType: String?,
    priceInCents: String?,
    purchaseId: String?
) : AnalyticsEvent(setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS)) {

    /**
     * Runs before any subclass init, so a subclass's own parameters are added after these six.
     */
    init {
        addParameter("payment_action", paymentAction ?: "null")
        addParameter("payment_method_type", paymentMethodType ?: "null")
        addParameter("payment_provider_type", paymentProviderType ?: "null")
        addParameter("server_payment_provider_type", serverPaymentProviderType ?: "null")
        // The price is taken as a string and sent unchanged, so any conversion to cents is left to
        // the caller.
        addParameter("price_in_cents", priceInCents ?: "null")
        addParameter("purchase_id", purchaseId ?: "null")
    }

    override fun getName(): String = "billing_payment_start"

    /**
     * The subclass inherits this, so the session event is reported as a Transaction too.
     */
    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
