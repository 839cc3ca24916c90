/*
 * Builds the "cancel_ride_completed" event under analytics consent. It records the ride id, the
 * ride status and the cancel flow once a cancel has gone through.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.entity.ride.RideStatus
import via.sdk.consentmanager.ConsentType

class CancelRideCompletedAnalyticsLog(
    rideId: String,
    rideStatus: RideStatus?,
    flow: CancelRideFlow
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("ride_id", rideId)
        // The status goes out through its toString; null gives "null".
        addParameter("ride_status", rideStatus?.toString() ?: "null")
        addParameter("flow", flow.value)
    }

    override fun getName(): String = "cancel_ride_completed"

    /**
     * The only sending method here; it just calls send().
     */
    fun track() {
        send()
    }
}
