package via.rider.frontend.entity.ride.recurring

/**
 * Tabs of the upcoming rides screen that the configuration turns on.
 */
enum class NextRidesVisibleTab {
    CALENDAR,
    RIDE_LIST
}
