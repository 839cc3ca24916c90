package via.rider.util

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The time until a moment, in the rider's language: for example "1 hr, 20 min".
 */
object RelativeDateTimeUtils {

    /** How wide the unit names are written. */
    enum class TimeFormat(val width: MeasureFormat.FormatWidth) {
        Short(MeasureFormat.FormatWidth.SHORT),
    }

    /** How the minutes are written when they are the only unit. */
    enum class MinutesFormat(val width: MeasureFormat.FormatWidth) {
        Min(MeasureFormat.FormatWidth.SHORT),
    }

    /**
     * The time from now until [timestamp] (milliseconds) in days, hours and minutes, the largest
     * [maxUnits] of them that are not zero. Minutes are rounded up, and a moment already past
     * reads as 0 minutes.
     */
    fun formatRelativeTime(
        context: Context,
        timestamp: Long,
        timeFormat: TimeFormat,
        minutesFormat: MinutesFormat,
        maxUnits: Int,
    ): String {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        val totalMinutes = ((timestamp - System.currentTimeMillis()).coerceAtLeast(0) + TimeUnit.MINUTES.toMillis(1) - 1) /
            TimeUnit.MINUTES.toMillis(1)

        val parts = listOf(
            MeasureUnit.DAY to totalMinutes / TimeUnit.DAYS.toMinutes(1),
            MeasureUnit.HOUR to totalMinutes % TimeUnit.DAYS.toMinutes(1) / 60,
            MeasureUnit.MINUTE to totalMinutes % 60,
        ).filter { it.second > 0 }.take(maxUnits.coerceAtLeast(1))

        if (parts.isEmpty() || parts.all { it.first == MeasureUnit.MINUTE }) {
            val minutes = parts.firstOrNull()?.second ?: 0L
            return MeasureFormat.getInstance(locale, minutesFormat.width).format(Measure(minutes, MeasureUnit.MINUTE))
        }
        val measures = parts.map { Measure(it.second, it.first) }.toTypedArray()
        return MeasureFormat.getInstance(locale, timeFormat.width).formatMeasures(*measures)
    }
}
