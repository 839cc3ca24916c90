/*
 * Builds the "billing_web_flow" event, tagged with both the operational and analytics consent
 * types and reported as an mParticle Transaction. It records whether a payment goes through the
 * web flow, along with the action, purchase id, provider and price.
 */
package via.rider.analytics.logs.billing

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Whether a payment goes through the web flow.
 */
class BillingWebFlowEvent(
    paymentAction: String?,
    purchaseId: String?,
    isWebFlow: Boolean,
    paymentProviderType: String?,
    priceInCents: String?
) : AnalyticsEvent(setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS)) {

    init {
        addParameter("payment_action", paymentAction ?: "null")
        addParameter("purchase_id", purchaseId ?: "null")
        // The only non-null field; every other argument becomes "null" when it is missing.
        addParameter("is_web_flow", formatBoolean(isWebFlow))
        addParameter("payment_provider_type", paymentProviderType ?: "null")
        // Taken as a string and sent unchanged, as in BillingPaymentStartEvent.
        addParameter("price_in_cents", priceInCents ?: "null")
    }

    override fun getName(): String = "billing_web_flow"

    /**
     * Same Transaction type as the other payment events.
     */
    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
