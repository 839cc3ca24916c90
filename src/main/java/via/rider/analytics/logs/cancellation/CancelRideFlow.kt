package via.rider.analytics.logs.cancellation

/**
 * The flow a ride is cancelled in: a ride booked now, or a prescheduled ride.
 */
enum class CancelRideFlow(val value: String) {
    DEFAULT("default"),
    PRESCHEDULED_RIDE("prescheduled_ride")
}
