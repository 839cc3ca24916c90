package via.rider.util

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import via.rider.ViaRiderApplication

/**
 * Dates and times as the rider reads them: the device locale and time zone, and the device's
 * 12/24-hour setting. Timestamps given as numbers are in seconds unless a parameter says
 * otherwise.
 */
object DateFormatter {

    private fun pattern(skeleton: String): SimpleDateFormat {
        val locale = Locale.getDefault()
        return SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton), locale)
    }

    private fun timeFormat(context: Context): DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    /** Hours and minutes, for example "14:05" or "2:05 PM". */
    @JvmStatic
    fun getTimeFormat(): DateFormat = timeFormat(ViaRiderApplication.getInstance())

    /** Short weekday and date, for example "Mon, Mar 3". */
    @JvmStatic
    fun getDayFormat(): DateFormat = pattern("EEEMMMd")

    @JvmStatic
    fun formatTime(date: Date): String = getTimeFormat().format(date)

    @JvmStatic
    fun formatTime(seconds: Long): String = formatTime(Date(seconds * 1000))

    @JvmStatic
    fun formatTime(seconds: Double): String = formatTime(Date((seconds * 1000).toLong()))

    @JvmStatic
    fun formatToTime(seconds: Long): String = formatTime(seconds)

    /** "10:00 - 10:30". */
    @JvmStatic
    fun formatTimeRange(start: Date, end: Date): String = "${formatTime(start)} - ${formatTime(end)}"

    /** The date in the locale's medium form, for example "Mar 3, 2025". */
    @JvmStatic
    fun formatDate(seconds: Double): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date((seconds * 1000).toLong()))

    /** Weekday and date, for example "Monday, March 3". */
    @JvmStatic
    fun formatDayDate(millis: Long): String = pattern("EEEEMMMMd").format(Date(millis))

    /** "Monday". */
    @JvmStatic
    fun formatDayOfWeek(date: Date): String = pattern("EEEE").format(date)

    /** A day and a time window, for example "Mon, Mar 3, 10:00 - 10:30". */
    @JvmStatic
    fun getFormattedDateTimeFrame(context: Context, start: Date, end: Date): String {
        val time = timeFormat(context)
        return "${getDayFormat().format(start)}, ${time.format(start)} - ${time.format(end)}"
    }

    /** The middle of two timestamps, in their unit. */
    @JvmStatic
    fun getMedianTimestamp(start: Long, end: Long): Long = start + (end - start) / 2

    @JvmStatic
    fun isSameDay(first: Date?, second: Date?): Boolean =
        first != null && second != null && dayOf(first) == dayOf(second)

    /** True when [first] falls on a day before the day of [second]. */
    @JvmStatic
    fun isEarlierDay(first: Date, second: Date): Boolean = dayOf(first) < dayOf(second)

    /** True when [first] falls on a day after the day of [second]. */
    @JvmStatic
    fun isLaterDay(first: Date, second: Date): Boolean = dayOf(first) > dayOf(second)

    /** The day as yyyyDDD, comparable across years. */
    private fun dayOf(date: Date): Int {
        val calendar = Calendar.getInstance().apply { time = date }
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
