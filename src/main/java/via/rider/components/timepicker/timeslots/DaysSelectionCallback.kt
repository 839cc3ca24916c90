package via.rider.components.timepicker.timeslots

/**
 * Told the schedule the rider picked on the time wheel (null while the wheel is touched), and when
 * the picked days are reset.
 */
interface DaysSelectionCallback {

    fun onScheduleSelected(schedule: RideSchedule?) {
    }

    fun onDaysReset()
}
