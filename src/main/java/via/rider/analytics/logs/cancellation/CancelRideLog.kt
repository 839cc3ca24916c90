/*
 * Builds the "cancel_ride" event under analytics consent. The class is open, and
 * CancelRideAnalyticsLog extends it, adding its own key after these and keeping this name.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.entity.ride.RideStatus
import via.sdk.consentmanager.ConsentType

/**
 * The rider confirmed cancelling a ride.
 */
open class CancelRideLog(
    rideId: String?,
    rideStatus: RideStatus?,
    flow: CancelRideFlow,
    hasCancellationFee: Boolean,
    isDriverAssigned: Boolean
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // The ride id is nullable here, though the subclass always passes a non-null one.
        addParameter("ride_id", rideId ?: "null")
        addParameter("ride_status", rideStatus?.toString() ?: "null")
        addParameter("flow", flow.value)
        addParameter("has_cancellation_fee", formatBoolean(hasCancellationFee))
        addParameter("is_driver_assigned", formatBoolean(isDriverAssigned))
    }

    override fun getName(): String = "cancel_ride"

    /**
     * Sends the event; the subclass adds track(), which does the same thing.
     */
    fun log() {
        send()
    }
}
