package via.rider.frontend.entity.ride.recurring

/**
 * How a prescheduled ride repeats: OT once, D on chosen days, W weekly, CD on custom dates.
 */
enum class RecurringType {
    OT,
    D,
    W,
    CD
}
