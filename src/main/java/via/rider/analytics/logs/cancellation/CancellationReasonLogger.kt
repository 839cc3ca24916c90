package via.rider.analytics.logs.cancellation

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The cancellation reasons dialog was shown with the given number of reasons.
 */
class CancellationReasonLogger(reasonsCount: Int) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("reasons_count", reasonsCount.toString())
    }

    override fun getName(): String = "cancellation_reasons_impression"

    fun log() {
        send()
    }
}
