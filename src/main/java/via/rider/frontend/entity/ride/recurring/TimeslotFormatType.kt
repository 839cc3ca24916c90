package via.rider.frontend.entity.ride.recurring

/**
 * How a pickup time slot is shown: the whole range, its median or its start time.
 */
enum class TimeslotFormatType {
    RANGE,
    MEDIAN,
    START_TIME
}
