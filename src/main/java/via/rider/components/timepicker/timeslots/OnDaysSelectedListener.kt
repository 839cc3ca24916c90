package via.rider.components.timepicker.timeslots

/**
 * Told the selected and clustered days each time the selection changes.
 */
fun interface OnDaysSelectedListener {
    fun onDaysSelected(days: List<DayOfWeek>)
}
