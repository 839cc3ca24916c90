package via.rider.components.timepicker.timeslots

import java.io.Serializable

/**
 * A day of the week in the recurring-ride day picker: its Calendar index and name, and whether it
 * is selected, clustered (picked for the rider) and operating.
 */
data class DayOfWeek(
    val dayIndex: Int,
    val dayName: String,
    var isSelected: Boolean? = false,
    var isClustered: Boolean? = false,
    var isOperating: Boolean? = true,
    val contentDescription: String? = dayName,
) : Serializable {

    /** The days by their java.util.Calendar index. */
    enum class DayType(val index: Int) {
        SUNDAY(1),
        MONDAY(2),
        TUESDAY(3),
        WEDNESDAY(4),
        THURSDAY(5),
        FRIDAY(6),
        SATURDAY(7);
    }
}
