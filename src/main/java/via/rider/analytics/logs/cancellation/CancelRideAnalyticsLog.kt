/*
 * Extends CancelRideLog with a ride_window_start parameter. It keeps the parent's "cancel_ride"
 * name, so it is sent as the same event with one extra key.
 */
package via.rider.analytics.logs.cancellation

import via.rider.frontend.entity.ride.RideStatus

/**
 * A ride cancel, with when the ride's window starts.
 */
class CancelRideAnalyticsLog(
    flow: CancelRideFlow,
    rideId: String,
    rideStatus: RideStatus?,
    rideWindowStart: RideWindowStart,
    hasCancellationFee: Boolean,
    isDriverAssigned: Boolean
) : CancelRideLog(rideId, rideStatus, flow, hasCancellationFee, isDriverAssigned) {

    init {
        addParameter("ride_window_start", rideWindowStart.value)
    }

    /**
     * Sends the event, just like the inherited log(); the two methods are interchangeable.
     */
    fun track() {
        send()
    }

    /**
     * It has only one constant, so this class can only report "future".
     */
    enum class RideWindowStart(val value: String) {
        Future("future")
    }
}
