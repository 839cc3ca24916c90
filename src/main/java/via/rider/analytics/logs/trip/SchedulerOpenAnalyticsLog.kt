/*
 * Builds the analytics event for opening the ride time picker, with the screen, the ride id and
 * the source.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.AnalyticsEvent
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
import via.sdk.consentmanager.ConsentType

/**
 * The time picker for a prescheduled ride was opened.
 */
class SchedulerOpenAnalyticsLog(
    screenName: String,
    rideId: String?,
    source: SchedulerOpenAnalyticsSource
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        addParameter("screen_name", screenName)
        addParameter("ride_id", rideId ?: "null")
        // The source is sent as its lowercased toString. For example, a toString of BOOK_RIDE is
        // sent as "book_ride".
        addParameter("source", source.toString().lowercase())
    }

    override fun getName(): String = "scheduler_open"
}
