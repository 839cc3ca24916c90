/*
 * Builds the "sign_up" event under analytics consent. Each of the three public constructors passes
 * null for the payment data it does not have and forwards to the private one. The single init
 * block therefore always sees all four arguments and derives the payment fields from whichever one
 * is set.
 */
package via.rider.analytics.logs.authentication

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.sdk.consentmanager.ConsentType

/**
 * The account was created, with or without a payment method.
 */
class SignUpAnalyticsLog private constructor(
    paymentProviderProfileId: String?,
    paymentMethod: PaymentMethodInfo?,
    flow: String?,
    entryPoint: LoginScreenEntryPoint
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    /**
     * Used when only a payment provider profile id is known; payment_method will then be "null"
     * even though has_payment_method can be true.
     */
    constructor(paymentProviderProfileId: String?, flow: String?, entryPoint: LoginScreenEntryPoint) :
        this(paymentProviderProfileId, null, flow, entryPoint)

    /**
     * Used when the chosen PaymentMethodInfo is known, which lets its type's server name be sent.
     */
    constructor(paymentMethod: PaymentMethodInfo?, flow: String?, entryPoint: LoginScreenEntryPoint) :
        this(null, paymentMethod, flow, entryPoint)

    /**
     * Sign-up without any payment data; has_payment_method is then always false.
     */
    constructor(flow: String?, entryPoint: LoginScreenEntryPoint) : this(null, null, flow, entryPoint)

    init {
        // True when either payment argument is non-null, e.g. a non-null profile id with a null
        // method gives true, and the (flow, entryPoint) constructor gives false.
        addParameter("has_payment_method", formatBoolean(paymentProviderProfileId != null || paymentMethod != null))
        // Only a PaymentMethodInfo with a type yields a name here; otherwise "null" is sent.
        addParameter("payment_method", paymentMethod?.paymentMethodType?.serverName ?: "null")
        addParameter("flow", flow ?: "null")
        addParameter("entry_point", entryPoint.value)
    }

    override fun getName(): String = "sign_up"
}
