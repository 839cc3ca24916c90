package via.rider.analytics.logs.billing

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A dialog that keeps the rider from adding a payment method, e.g. for local users only.
 */
open class AddPaymentMethodBlockerLog(
    screenName: String,
    blockerType: String,
    errorCode: String?,
    errorMessage: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("screen_name", screenName)
        addParameter("blocker_type", blockerType)
        addParameter("error_code", errorCode ?: "null")
        addParameter("error_message", errorMessage ?: "null")
    }

    override fun getName(): String = "add_payment_method_blocker_impression"
}
