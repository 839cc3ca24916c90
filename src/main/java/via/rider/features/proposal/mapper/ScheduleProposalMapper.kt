/*
 * Builds the schedule button state for a proposal (its icon, title, flags and an optional
 * day-and-time line) from a RideSchedule and feature toggles. toProposalButton returns an
 * empty-state button when there is no start time; its hint depends on which booking types the
 * timeslot repository reports. Otherwise it returns a filled button whose text comes from
 * getFormattedDay and formatTimeSlot. Toggles are read from the injected repository and also from
 * FeatureToggleEntryPoint at call time.
 */
package via.rider.features.proposal.mapper

import android.content.res.Resources
import android.text.format.DateUtils
import androidx.annotation.DrawableRes
import isleofman.rider.R
import java.util.Date
import java.util.Locale
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.proposal.model.ProposalButtonState
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.DateFormatter

class ScheduleProposalMapper(
    private val resources: Resources,
    private val featureToggles: LocalFeatureToggleRepository,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository,
) {

    private val timeFormat = DateFormatter.getTimeFormat()

    private val dayFormat = DateFormatter.getDayFormat()

    /**
     * Read once at construction and used by capitalize.
     */
    private val locale = Locale.getDefault()

    /**
     * Title-cases only a lowercase first character in that locale and keeps the rest, so "daily"
     * becomes "Daily"; an empty string comes back unchanged.
     */
    private fun String.capitalize() =
        if (isNotEmpty()) {
            val firstChar = this[0]
            val capital = if (firstChar.isLowerCase()) {
                firstChar.titlecase(locale)
            } else {
                firstChar.toString()
            }
            StringBuilder(capital).append(substring(1)).toString()
        } else {
            this
        }

    private fun formatTime(startTime: Date): String = timeFormat.format(startTime)

    private fun formatTimeRange(startTime: Date, endTime: Date): String =
        "${timeFormat.format(startTime)} - ${timeFormat.format(endTime)}"

    /**
     * With no recurrence or a one-time ride, it shows the "today" string when the date is today
     * and the formatted day otherwise. Daily shows the capitalized daily label, or the day count
     * when recurringDays has entries, so three days passes "3". CD passes the count, or 0 when
     * null.
     */
    private fun getFormattedDay(
        rideSchedule: RideSchedule,
        timeToFormat: Date,
    ): String =
        when (rideSchedule.recurringSeriesType) {
            null, RecurringType.OT -> {
                if (DateUtils.isToday(timeToFormat.time)) {
                    resources.getString(R.string.scheduler_today)
                } else {
                    dayFormat.format(timeToFormat)
                }
            }

            RecurringType.D -> {
                val recurringDays = rideSchedule.recurringDays
                if (recurringDays.isNullOrEmpty()) {
                    resources.getString(R.string.scheduler_ride_repetition_daily).capitalize()
                } else {
                    resources.getString(
                        R.string.scheduler_ride_repetition_number_of_days,
                        recurringDays.size.toString(),
                    )
                }
            }

            RecurringType.W -> resources.getString(R.string.scheduler_ride_repetition_weekly).capitalize()

            RecurringType.CD ->
                resources.getString(
                    R.string.scheduler_ride_repetition_number_of_days,
                    (rideSchedule.recurringDays?.size ?: 0).toString(),
                )
        }

    /**
     * START_TIME or no format shows the start only. RANGE adds the end only when endTime exists.
     * MEDIAN adds timeSlotsOffset in milliseconds, so 10:00 plus 900000 shows 10:15, and it falls
     * back to the start when no offset is set.
     */
    private fun formatTimeSlot(
        rideSchedule: RideSchedule,
        startTime: Date,
    ): String {
        val endTime = rideSchedule.endTime
        return when (rideSchedule.timeSlotFormatType) {
            null, TimeslotFormatType.START_TIME -> formatTime(startTime)
            TimeslotFormatType.RANGE -> {
                if (endTime == null) {
                    formatTime(startTime)
                } else {
                    formatTimeRange(startTime, endTime)
                }
            }

            TimeslotFormatType.MEDIAN -> {
                rideSchedule.timeSlotsOffset?.let { offset ->
                    formatTime(Date(startTime.time + offset))
                } ?: formatTime(startTime)
            }
        }
    }

    @DrawableRes
    private fun getDayIcon(recurringSeriesType: RecurringType?) =
        when (recurringSeriesType) {
            null, RecurringType.OT -> R.drawable.ic_date
            RecurringType.D, RecurringType.W, RecurringType.CD -> R.drawable.ic_plex_refresh
        }

    /**
     * Gives "day, time" only while the entry-point toggle allows prescheduling, otherwise null.
     */
    private fun formatDayAndTime(rideSchedule: RideSchedule, startTime: Date): String? {
        val toggle = FeatureToggleEntryPoint.get().getToggleRepository()

        return if (toggle.allowPreschedulingRides()) {
            val dayFormat = getFormattedDay(rideSchedule, startTime)
            val timeFormat = formatTimeSlot(rideSchedule, startTime)
            "$dayFormat, $timeFormat"
        } else {
            null
        }
    }

    /**
     * Needs the prescheduling toggle. When on-demand booking is blocked, it also needs the
     * repository to report a today-now-and-schedule booking type.
     */
    private fun isPreschedulingAllowed() =
        featureToggles.allowPreschedulingRides() &&
            (!featureToggles.shouldBlockOnDemandBooking() || preschedulingTimeslotsRepository.containsTodayNowAndScheduleBookingType())

    fun toProposalButton(rideSchedule: RideSchedule?): ProposalButtonState {
        // A null schedule or null start time picks the empty branch, so proposalHasStartTime is
        // false there and true in the filled branch.
        val startTime = rideSchedule?.startTime
        val proposalHasStartTime = rideSchedule?.startTime != null
        return if (rideSchedule == null || startTime == null) {
            // empty button
            val hintText = if (preschedulingTimeslotsRepository.containsTodayNowBookingType() || preschedulingTimeslotsRepository.containsImmediateBookingType()) {
                R.string.scheduler_now
            } else {
                R.string.proposal_schedule_btn
            }
            ProposalButtonState(
                R.drawable.ic_date,
                resources.getString(hintText),
                isPreschedulingAllowed(),
                true,
                proposalHasStartTime,
            )
        } else {
            val toggle = FeatureToggleEntryPoint.get().getToggleRepository()
            // With prescheduling allowed, the title holds only the day and the time moves to the
            // day-and-time line. Without it, the title holds both and that line is null.
            val title =
                if (toggle.allowPreschedulingRides()) {
                    "{date}".replace("{date}", getFormattedDay(rideSchedule, startTime))
                } else {
                    "{date}, {time}"
                        .replace("{date}", getFormattedDay(rideSchedule, startTime))
                        .replace("{time}", formatTimeSlot(rideSchedule, startTime))
                }
            ProposalButtonState(
                getDayIcon(rideSchedule.recurringSeriesType),
                title,
                true,
                false,
                proposalHasStartTime,
                formatDayAndTime(rideSchedule, startTime),
            )
        }
    }
}
