/*
 * Builds the "billing_sign_up" event as an mParticle Transaction under analytics consent. It
 * records the result of adding a payment method. Both public constructors delegate to the private
 * one, whose init block adds the eight shared parameters first. Each constructor body then adds
 * its own set: the first adds provider-profile and billing-zip data, and the second adds booking,
 * card-entry and method-list data.
 */
package via.rider.analytics.logs.billing

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.sdk.consentmanager.ConsentType

/**
 * The result of adding a payment method, at sign-up or from the billing screens.
 */
class BillingSignUpAnalyticsLog private constructor(
    isSkipBilling: Boolean,
    result: String?,
    state: String?,
    errorSource: String?,
    errorMessage: String?,
    promoCode: String?,
    flow: String?,
    accessFromScreen: AccessFromScreenEnum?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    /**
     * The provider-profile overload. Its second boolean is isCommuterBenefit, while in the other
     * overload the second boolean is isCreditCard, so positional boolean arguments must follow the
     * overload being called.
     */
    constructor(
        isSkipBilling: Boolean,
        isCommuterBenefit: Boolean,
        result: String?,
        state: String?,
        errorSource: String?,
        errorMessage: String?,
        promoCode: String?,
        flow: String?,
        accessFromScreen: AccessFromScreenEnum?,
        paymentProviderProfileId: String?,
        isCreditCard: Boolean,
        hasBillingZip: Boolean,
        billingZip: String?
    ) : this(isSkipBilling, result, state, errorSource, errorMessage, promoCode, flow, accessFromScreen) {
        // This body runs after the init block below, so these keys are added after the shared
        // ones.
        addParameter("is_commuter_benefit", formatBoolean(isCommuterBenefit))
        addParameter("payment_provider_profile_id", paymentProviderProfileId ?: "null")
        addParameter("is_credit_card", formatBoolean(isCreditCard))
        addParameter("has_billing_zip", formatBoolean(hasBillingZip))
        // The billing zip is sent as given, and has_billing_zip comes from the caller rather than
        // from this value, so the two can disagree.
        addParameter("billing_zip", billingZip ?: "null")
    }

    /**
     * The card-entry overload, taking the offered and chosen methods, a booking id and card-entry
     * flags. It adds no provider profile id and no billing zip.
     */
    constructor(
        isSkipBilling: Boolean,
        isCreditCard: Boolean,
        result: String?,
        state: String?,
        errorSource: String?,
        errorMessage: String?,
        promoCode: String?,
        bookingId: String?,
        flow: String?,
        paymentMethods: List<PaymentMethodInfo>?,
        paymentMethod: PaymentMethodInfo?,
        isCardScanned: Boolean,
        accessFromScreen: AccessFromScreenEnum?,
        isCommuterBenefit: Boolean,
        isSaveCard: Boolean,
        expiration: String?
    ) : this(isSkipBilling, result, state, errorSource, errorMessage, promoCode, flow, accessFromScreen) {
        addParameter("is_credit_card", formatBoolean(isCreditCard))
        addParameter("booking_id", bookingId ?: "null")
        // Formatted like the method-selection log: comma-joined server names, with "null" for a
        // missing list or type.
        addParameter("payment_methods", BillingParameters.paymentMethods(paymentMethods))
        addParameter("payment_method", BillingParameters.paymentMethod(paymentMethod))
        addParameter("is_card_scanned", formatBoolean(isCardScanned))
        // Both overloads add is_commuter_benefit and is_credit_card, so those two keys are present
        // whichever constructor is used.
        addParameter("is_commuter_benefit", formatBoolean(isCommuterBenefit))
        addParameter("is_save_card", formatBoolean(isSaveCard))
        addParameter("expiration", expiration ?: "null")
    }

    /**
     * Runs as part of the private constructor, before either public constructor's body, and adds
     * the parameters common to both overloads.
     */
    init {
        addParameter("is_skip_billing", formatBoolean(isSkipBilling))
        addParameter("result", result ?: "null")
        addParameter("state", state ?: "null")
        addParameter("error_source", errorSource ?: "null")
        addParameter("error_message", errorMessage ?: "null")
        addParameter("promo_code", promoCode ?: "null")
        addParameter("flow", flow ?: "null")
        // The enum's value string is sent, not its name; null gives "null".
        addParameter("access_from_screen", accessFromScreen?.value ?: "null")
    }

    override fun getName(): String = "billing_sign_up"

    /**
     * Reported as an mParticle Transaction, like the payment start and web-flow events.
     */
    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
