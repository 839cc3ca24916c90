/*
 * Builds the analytics event for a booked prescheduled ride. The constructor adds the origin and
 * both pickup timestamps from the server response as string parameters. getType reports the event
 * to mParticle as a transaction.
 */
package via.rider.analytics.logs.preschedule

import com.mparticle.MParticle

import via.rider.analytics.AnalyticsEvent
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.sdk.consentmanager.ConsentType

/**
 * A prescheduled ride was booked; the pickup window is sent in epoch seconds.
 */
class PrescheduleRideConfirmationEvent(
    origin: PrescheduleRideConfirmationOrigin,
    response: PrescheduledRecurringRideResponse
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("origin", origin.value)
        // A missing timestamp is sent as the string "null" rather than dropped.
        addParameter("pickup_start_timestamp", response.pickupStartTimestamp?.toString() ?: "null")
        addParameter("pickup_end_timestamp", response.pickupEndTimestamp?.toString() ?: "null")
    }

    override fun getName(): String = "preschedule_ride_confirmation"

    override fun getType(): String = MParticle.EventType.Transaction.toString()
}
