/*
 * Builds the "remove_payment_method" event as an mParticle Transaction under analytics consent.
 * Construction records the card details and starts a clock. The caller then adds the outcome with
 * setSuccess and the elapsed time with finish before the event is sent.
 */
package via.rider.analytics.logs.billing

import android.os.SystemClock

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * Removing a payment method, timed from creation to finish().
 */
class BillingLog(
    lastFourDigits: String?,
    isCommuterBenefit: Boolean,
    paymentMethodName: String?,
    paymentMethodType: String?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    /**
     * Read once when the object is created. elapsedRealtime is monotonic and keeps counting during
     * sleep, so changes to the wall clock do not distort the duration.
     */
    private val startTime = SystemClock.elapsedRealtime()

    init {
        addParameter("last_four_digits", lastFourDigits ?: "null")
        addParameter("is_commuter_benefit", formatBoolean(isCommuterBenefit))
        addParameter("payment_method_name", paymentMethodName ?: "null")
        addParameter("payment_method_type", paymentMethodType ?: "null")
    }

    /**
     * Adds the milliseconds since construction, e.g. a start at 10000 and a finish at 10450 gives
     * "450". It has to be called before the event is sent, or no duration is recorded.
     */
    fun finish() {
        addParameter("duration_ms", (SystemClock.elapsedRealtime() - startTime).toString())
    }

    /**
     * Adds the outcome flag; without this call the event carries no is_success key.
     */
    fun setSuccess(success: Boolean) {
        addParameter("is_success", formatBoolean(success))
    }

    override fun getName(): String = "remove_payment_method"

    /**
     * Reports the event as mParticle's Transaction type, like the other payment events here.
     */
    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
