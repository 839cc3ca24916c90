/*
 * Base event for cancelling a prescheduled ride, holding five ride parameters. The class is open
 * so the confirmation and impression events reuse these parameters and add their own. Null values
 * are sent as the string "null".
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

/**
 * The rider started cancelling a prescheduled ride.
 */
open class CancelPrescheduledRideAnalyticsLog(
    screenName: String,
    pickupTime: String?,
    dropoffTime: String?,
    proposalUuid: String?,
    rideId: Long?
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("screen_name", screenName)
        addParameter("pickup_time", pickupTime ?: "null")
        addParameter("dropoff_time", dropoffTime ?: "null")
        addParameter("proposal_uuid", proposalUuid ?: "null")
        addParameter("ride_id", rideId?.toString() ?: "null")
    }

    override fun getName(): String = "cancel_prescheduled_ride"

    /**
     * Only forwards to send; subclasses inherit it unchanged.
     */
    fun track() {
        send()
    }
}
