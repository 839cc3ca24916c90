package via.rider.analytics.logs.billing

/**
 * The payment session the server created. Only whether a client token came back is sent.
 */
class BillingPaymentSessionEvent(
    paymentAction: String?,
    paymentMethodType: String?,
    paymentProviderType: String?,
    serverPaymentProviderType: String?,
    priceInCents: String?,
    hasWebViewState: Boolean,
    purchaseId: String?,
    clientToken: String?
) : BillingPaymentStartEvent(paymentAction, paymentMethodType, paymentProviderType, serverPaymentProviderType, priceInCents, purchaseId) {

    init {
        addParameter("has_web_view_state", formatBoolean(hasWebViewState))
        addParameter("has_client_token", formatBoolean(!clientToken.isNullOrEmpty()))
    }

    override fun getName(): String = "billing_payment_session"
}
