package via.rider.activities.multileg

import android.widget.TextView
import androidx.core.content.ContextCompat
import isleofman.rider.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats stop departure times (timestamps in seconds) in the line's time zone. Real-time
 * departures are shown in green, planned ones in grey and with their day when one is given.
 */
object DepartureTimeFormatter {

    private fun format(seconds: Long, timeZone: String?): String {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        if (!timeZone.isNullOrEmpty()) {
            format.timeZone = TimeZone.getTimeZone(timeZone)
        }
        return format.format(Date(seconds * 1000))
    }

    fun formatRealTime(seconds: Long, timeZone: String?): String = format(seconds, timeZone)

    fun formatPlanned(seconds: Long, dayOfWeek: String?, timeZone: String?): String =
        if (dayOfWeek.isNullOrEmpty()) format(seconds, timeZone) else "$dayOfWeek ${format(seconds, timeZone)}"

    fun markRealTime(view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.color_variations_positive50))
    }

    fun markPlanned(view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.color_grey60))
    }
}
