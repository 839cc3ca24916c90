package via.rider.statemachine.analytics.states.prescheduling

/**
 * Where the time picker of a pre-booked ride was opened from.
 */
enum class SchedulerOpenAnalyticsSource {
    PROPOSALS
}
