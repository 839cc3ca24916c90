package via.rider.util

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.text.format.DateFormat
import androidx.annotation.StringRes
import isleofman.rider.R
import java.util.Locale

/**
 * Utility class for date-time formatting, responsible for providing `SimpleDateFormat` instances to the caller.
 */
object DateTimeFormatters {

  /**
   * Creates a default date-time format based on the given context.
   * This method utilizes the `createFormat` function with the default format and context settings.
   *
   * @param context the context used to ascertain localization and format settings such as 12-hour or 24-hour clock.
   * @return a `SimpleDateFormat` instance configured for the specified context and default format type.
   */
  @JvmStatic
  fun createDefaultFormat(context: Context): SimpleDateFormat {
    // Same as calling createFormat with DateTimeFormat.DateTimeDefault.
    return createFormat(context)
  }

  /**
   * Creates a date-time format based on the specified format type and locale context.
   *
   * @param context the context to use when determining locale and user preferences.
   * @param format the type of date-time format to use. Defaults to `RiderDateTimeFormat.DateTimeDefault`.
   * @return a `SimpleDateFormat` instance configured according to the specified format and context settings.
   */
  @JvmStatic
  fun createFormat(context: Context, format: RiderDateTimeFormat = RiderDateTimeFormat.DateTimeDefault): SimpleDateFormat {
    // The same default locale drives both the pattern layout and the month and day names, so they
    // stay consistent with each other.
    val locale = Locale.getDefault()
    // The 12/24-hour choice comes from the device's user setting read through the context, not
    // from the locale. A 24-hour user in a 12-hour locale still gets the 24-hour resource.
    val readablePatternKey = if (android.text.format.DateFormat.is24HourFormat(context)) {
      format.format24Hour
    } else {
      format.format12Hour
    }
    val readablePattern = context.getString(readablePatternKey)
    // The resource string is treated as a skeleton. getBestDateTimePattern reorders its fields and
    // adds separators for the locale. For example, "MMMd" becomes "MMM d" in US English.
    val bestPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, readablePattern)
    // A new formatter is built on every call. Changes to the locale or the clock setting reach
    // only formatters created afterwards.
    return SimpleDateFormat(bestPattern, locale)
  }

  /**
   * Defines date-time formatting options for the Rider application using custom formatting string resources
   * for both 24-hour and 12-hour time systems.
   *
   * @property format24Hour The resource ID for the format to be used when the 24-hour time system is active.
   * @property format12Hour The resource ID for the format to be used when the 12-hour time system is active.
   */
  enum class RiderDateTimeFormat(
    @StringRes val format24Hour: Int,
    @StringRes val format12Hour: Int
  ) {

    /**
     * Represents a time format configuration for Riders.
     * This configuration specifies different time format patterns for 24-hour and 12-hour time systems.
     */
    Time(R.string.time_format_24, R.string.time_format_12),

    /**
     * Represents the default date-time format used in the Rider application.
     * This format uses different string resources for 24-hour and 12-hour time representations.
     *
     * - The 24-hour format is mapped to the string resource `date_time_format_24`.
     * - The 12-hour format is mapped to the string resource `date_time_format_12`.
     */
    DateTimeDefault(R.string.date_time_format_24, R.string.date_time_format_12),

    /**
     * Represents a long format for date-time representation used in the Rider application.
     * This format is designed to display date and time information in a longer and more detailed manner,
     * accommodating both 24-hour and 12-hour time systems.
     */
    DateTimeLong(R.string.date_time_long_format_24, R.string.date_time_long_format_12),

    /**
     * Represents a full date-time format configuration used within the Rider application.
     *
     * This format allows specifying distinct date-time patterns for both 24-hour and 12-hour time display
     * based on system settings.
     */
    DateTimeFull(R.string.date_time_full_format_24, R.string.date_time_full_format_12)
  }
}
