package via.rider.components.timepicker.timeslots

/**
 * Told when the time wheel scrolls past the first or last time of a day, and when it is touched.
 */
interface DayChangeListener {

    fun onNextDay(schedule: RideSchedule)

    fun onPreviousDay(schedule: RideSchedule)

    fun onTouchDown()
}
