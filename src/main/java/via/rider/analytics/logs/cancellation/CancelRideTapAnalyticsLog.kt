package via.rider.analytics.logs.cancellation

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The cancel button was tapped. It is posted on the event bus, which sends it.
 */
class CancelRideTapAnalyticsLog(
    flow: CancelRideFlow,
    rideId: Long
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("flow", flow.value)
        addParameter("ride_id", rideId.toString())
    }

    override fun getName(): String = "cancel_ride_tap"
}
