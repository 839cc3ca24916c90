package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * A step of rescheduling a trip was shown, e.g. "departure".
 */
class TripPreschedulingEvent(step: String) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("step", step)
    }

    override fun getName(): String = "trip_prescheduling"
}
