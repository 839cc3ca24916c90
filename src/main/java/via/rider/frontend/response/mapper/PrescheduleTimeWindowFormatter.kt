/*
 * Turns a preschedule response's message template into a SpannableString with bold ride times. It
 * first swaps the "\n" marker for the system line separator. It then fills at most one pickup
 * placeholder and one dropoff placeholder with times built from the response's second-based
 * timestamps. Last, it finds each inserted value in the final text and bolds it. If a needed
 * timestamp is null, the placeholder becomes an empty string and that side is not bolded.
 */
package via.rider.frontend.response.mapper

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import isleofman.rider.R
import java.util.Date
import via.rider.ViaRiderApplication
import via.rider.components.CustomTypefaceSpan
import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.util.DateFormatter
import via.rider.util.DateTimeFormatters
import via.rider.util.TypefaceUtils

object  PrescheduleTimeWindowFormatter {

    private const val PICKUP_TIME_PLACEHOLDER = "{pickup_time}"
    private const val PICKUP_MEDIAN_PLACEHOLDER = "{pickup_median_time}"
    private const val PICKUP_WINDOW_PLACEHOLDER = "{pickup_window}"
    private const val DROPOFF_TIME_PLACEHOLDER = "{dropoff_time}"
    private const val DROPOFF_MEDIAN_PLACEHOLDER = "{dropoff_median_time}"
    private const val DROPOFF_WINDOW_PLACEHOLDER = "{dropoff_window}"
    private const val LINE_SEPARATOR_SYSTEM_PROPERTY = "line.separator"
    private const val LINE_BREAK_PLACEHOLDER = "\\n"

    @JvmStatic
    @JvmOverloads
    fun getTimeWindowSpannableFromPrescheduleResponse(response: PrescheduledRecurringRideResponse, context: Context = ViaRiderApplication.getInstance()): SpannableString {
        // Timestamps arrive in seconds and Date needs milliseconds, so each is multiplied by 1000,
        // for example 1700000000 becomes 1700000000000; a null timestamp stays null.
        val pickupStartTime = response.pickupStartTimestamp?.let { (it * 1000) }
        val pickupEndTime = response.pickupEndTimestamp?.let { (it * 1000) }
        val dropoffStartTime = response.dropoffStartTimestamp?.let { (it * 1000) }
        val dropoffEndTime = response.dropoffEndTimestamp?.let { (it * 1000) }

        var fString = response.responseMessage
        // The marker is the two characters backslash and n, not a real newline, so templates that
        // already hold real newlines are left alone.
        if (fString.contains(LINE_BREAK_PLACEHOLDER)) {
            fString = fString.replace(LINE_BREAK_PLACEHOLDER, System.getProperty(LINE_SEPARATOR_SYSTEM_PROPERTY))   // This can contain a line break
        }
        val pickupTime : String
        var shouldBoldPickup = false
        // One formatter is shared by the single-time and median branches on both sides, so all
        // single times in the message have the same format.
        val dateFormat = DateTimeFormatters.createFormat(context)
        // Only the first kind found is replaced, checked as exact time, then window, then median.
        // So a template holding both {pickup_time} and {pickup_window} keeps {pickup_window} as
        // literal text.
        if(fString.contains(PICKUP_TIME_PLACEHOLDER)) {
            pickupTime = if(pickupStartTime != null) {
                dateFormat.format(Date(pickupStartTime)).also { shouldBoldPickup = true }
            } else {
                ""
            }

            fString = fString.replace(PICKUP_TIME_PLACEHOLDER, pickupTime)
        } else {
            if (fString.contains(PICKUP_WINDOW_PLACEHOLDER)) {
                pickupTime = if(pickupStartTime != null && pickupEndTime != null) {
                    DateFormatter.getFormattedDateTimeFrame(context, Date(pickupStartTime), Date(pickupEndTime)).also { shouldBoldPickup = true }
                } else {
                    ""
                }

                fString = fString.replace(PICKUP_WINDOW_PLACEHOLDER, pickupTime)
            } else {
                if (fString.contains(PICKUP_MEDIAN_PLACEHOLDER)) {
                    // This checks the raw second values and passes them to getMedianTimestamp.
                    // Only its result is multiplied by 1000, not the inputs.
                    pickupTime = if(response.pickupStartTimestamp != null && response.pickupEndTimestamp != null) {
                        dateFormat.format( Date(
                                DateFormatter.getMedianTimestamp(response.pickupStartTimestamp, response.pickupEndTimestamp) * 1000)
                        ).also { shouldBoldPickup = true }
                    } else {
                        ""
                    }

                    fString = fString.replace(PICKUP_MEDIAN_PLACEHOLDER, pickupTime)
                } else {
                    // With no pickup placeholder, pickupTime is empty and shouldBoldPickup stays
                    // false, so no span is added for pickup.
                    pickupTime = ""
                }
            }
        }

        val dropoffTime : String
        var shouldBoldDropoff = false

        if(fString.contains(DROPOFF_TIME_PLACEHOLDER)) {
            dropoffTime = if(dropoffStartTime != null) {
                dateFormat.format(Date(dropoffStartTime)).also { shouldBoldDropoff = true }
            } else {
                ""
            }
            fString = fString.replace(DROPOFF_TIME_PLACEHOLDER, dropoffTime)
        } else {
            if (fString.contains(DROPOFF_WINDOW_PLACEHOLDER)) {
                dropoffTime = if(dropoffStartTime != null && dropoffEndTime != null) {
                    DateFormatter.getFormattedDateTimeFrame(context, Date(dropoffStartTime), Date(dropoffEndTime)).also { shouldBoldDropoff = true }
                } else {
                    ""
                }
                fString = fString.replace(DROPOFF_WINDOW_PLACEHOLDER, dropoffTime)
            } else {
                if (fString.contains(DROPOFF_MEDIAN_PLACEHOLDER)) {
                    dropoffTime = if(response.dropoffStartTimestamp != null && response.dropoffEndTimestamp != null) {
                        dateFormat.format(Date(
                                DateFormatter.getMedianTimestamp(response.dropoffStartTimestamp, response.dropoffEndTimestamp) * 1000)
                        ).also { shouldBoldDropoff = true }
                    } else {
                        ""
                    }
                    fString = fString.replace(DROPOFF_MEDIAN_PLACEHOLDER, dropoffTime)
                } else {
                    dropoffTime = ""
                }
            }
        }

        // This local shadows the response parameter. From here on, "response" means the
        // SpannableString being built.
        val response = SpannableString(fString)

        if (shouldBoldPickup) {
            // indexOf returns the first match in the final string. If the same text already
            // appears earlier in the template, the bold lands on that earlier copy.
            val startIndex = fString.indexOf(pickupTime)
            val endIndex = startIndex + pickupTime.length
            // SPAN_INCLUSIVE_INCLUSIVE makes text that is later inserted at either edge of the
            // range take the bold typeface too.
            response.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.string.typeface_bold)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        if (shouldBoldDropoff) {
            var startIndex = fString.indexOf(dropoffTime)
            // If that first match lies inside the bolded pickup text, the inserted dropoff value
            // is the next match after it.
            val pickupIndex = if (shouldBoldPickup) fString.indexOf(pickupTime) else -1
            // Example: pickup "10:00 AM - 10:30 AM" at index 5 and dropoff "10:30 AM". The first
            // dropoff match, at 16, falls inside 5 to 24, so the search restarts at index 24.
            if (pickupIndex >= 0 && startIndex >= pickupIndex && startIndex < pickupIndex + pickupTime.length) {
                startIndex = fString.indexOf(dropoffTime, pickupIndex + pickupTime.length)
            }
            val endIndex = startIndex + dropoffTime.length
            response.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.string.typeface_bold)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return response
    }
}
