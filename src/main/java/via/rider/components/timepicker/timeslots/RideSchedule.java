package via.rider.components.timepicker.timeslots;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;

/**
 * When the rider wants to ride: the time slot (start and end), how the ride repeats and on which
 * days until when, and how the time slot is shown.
 */
public class RideSchedule implements Serializable {

    @Nullable
    private Date startTime;
    @Nullable
    private Date endTime;
    @Nullable
    private RecurringType recurringSeriesType;
    @Nullable
    private List<DayOfWeek> recurringDays;
    @Nullable
    private Date recurringEndDate;
    @Nullable
    private TimeslotFormatType timeSlotFormatType;
    @Nullable
    private Long timeSlotsOffset;

    public RideSchedule() {
    }

    public RideSchedule(@Nullable Date startTime, @Nullable Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Nullable
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(@Nullable Date startTime) {
        this.startTime = startTime;
    }

    @Nullable
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(@Nullable Date endTime) {
        this.endTime = endTime;
    }

    @Nullable
    public RecurringType getRecurringSeriesType() {
        return recurringSeriesType;
    }

    public void setRecurringSeriesType(@Nullable RecurringType recurringSeriesType) {
        this.recurringSeriesType = recurringSeriesType;
    }

    @Nullable
    public List<DayOfWeek> getRecurringDays() {
        return recurringDays;
    }

    public void setRecurringDays(@Nullable List<DayOfWeek> recurringDays) {
        this.recurringDays = recurringDays;
    }

    /**
     * The names of the recurring days, in their order; null without days.
     */
    @Nullable
    public List<String> getRecurringDaysNames() {
        if (recurringDays == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (DayOfWeek day : recurringDays) {
            names.add(day.getDayName());
        }
        return names;
    }

    @Nullable
    public Date getRecurringEndDate() {
        return recurringEndDate;
    }

    public void setRecurringEndDate(@Nullable Date recurringEndDate) {
        this.recurringEndDate = recurringEndDate;
    }

    @Nullable
    public TimeslotFormatType getTimeSlotFormatType() {
        return timeSlotFormatType;
    }

    public void setTimeSlotFormatType(@Nullable TimeslotFormatType timeSlotFormatType) {
        this.timeSlotFormatType = timeSlotFormatType;
    }

    /** Milliseconds added to the start time when the time slot is shown as an offset. */
    @Nullable
    public Long getTimeSlotsOffset() {
        return timeSlotsOffset;
    }

    public void setTimeSlotsOffset(@Nullable Long timeSlotsOffset) {
        this.timeSlotsOffset = timeSlotsOffset;
    }
}
