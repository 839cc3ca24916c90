/*
 * Lists ride time slots in a scrolling wheel, shows each slot as a time or a start–end range, and
 * keeps the scrolled row, the chosen schedule and the current day in sync. loadItemsAsync builds
 * the RideSchedule list on the caller's thread, formats the rows on a computation thread, and
 * installs the adapter on the main thread, where the default row is selected. Adapter rows are
 * schedule indices shifted by 10, so every lookup subtracts 10 and every selection adds it.
 * Scrolling across a day boundary is reported to the DayChangeListener, and settled selections go
 * to the DaysSelectionCallback. A start time of 1 ms marks the row that shows the "now" text.
 */
package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.LocalDate;

import via.rider.components.timepicker.CancelResult;
import via.rider.components.timepicker.TimePickerAdapter;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.util.DateFormatter;

public class WheelTimePicker extends CancelResult<Date>{

    private final ViaLogger logger = ViaLogger.getLogger(WheelTimePicker.class);

    /**
     * Chooses whether findClosestTime groups and returns slots by their start time or by their end
     * time.
     */
    enum TimeSlotPoint {StartTime, EndTime}

    /**
     * Built by buildSchedules in slot order, and null until the first load. Index i appears at
     * adapter position i + 10.
     */
    private List<RideSchedule> schedules;
    private TimeslotFormatType formatType;
    private DaysSelectionCallback scheduleListener;
    private @Nullable DayChangeListener dayChangeListener;
    /**
     * Schedule under the wheel. onItemScrolled compares its day with the newly scrolled row to
     * detect a day change.
     */
    private RideSchedule selectedSchedule;

    /**
     * Day the picker currently shows. onDayChanged acts only when the requested date falls on
     * another calendar day.
     */
    private Date currentDate = null;

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps the schedules whose chosen point falls on the same local calendar day as time, falls
     * back to the whole list when none do, sorts by comparator and returns the chosen point of the
     * first. Callers must ensure schedules is non-empty, or get(0) throws. Collections.sort is
     * stable, so on a tie the slot that comes earlier in the list wins.
     */
    private Date findClosestTime(final long time, Comparator<RideSchedule> comparator, TimeSlotPoint timeSlotPoint){
        Date current = new Date(time);
        List<RideSchedule> dayList = new ArrayList<>();
        logger.debug("CHECK_NOW, findClosestValue start, " + schedules.size());
        for (RideSchedule d : schedules){
            if (isSameDay(current, timeSlotPoint == TimeSlotPoint.StartTime ? d.getStartTime() : d.getEndTime())){
                dayList.add(d);
            }
        }
        logger.debug("CHECK_NOW, findClosestValue end");
        // No slot falls on that day, so the nearest slot on any day is used instead.
        if (dayList.isEmpty()) {
            dayList = new ArrayList<>(schedules);
        }
        Collections.sort(dayList, comparator);
        return timeSlotPoint == TimeSlotPoint.StartTime ? dayList.get(0).getStartTime() : dayList.get(0).getEndTime();
    }

    /**
     * Scans from the end of the list towards the front and returns the first start time at or
     * before targetTime. For starts 9:00, 9:30 and 10:00 and a target of 9:45, 10:00 is skipped
     * and 9:30 is returned. If the loop finds none, the target itself comes back, and the caller's
     * equality search then stays at position 0.
     */
    private Date findStartTimeNotAfter(long targetTime) {

        Date targetDate = new Date(targetTime);
        List<RideSchedule> originalList = new ArrayList<>(schedules);
        Date prevStartTime = targetDate;

        for (int i = originalList.size() - 1; i > 0; i--) {

            Date startTime = originalList.get(i).getStartTime();

            if (startTime.compareTo(targetDate) == 0 || startTime.before(targetDate)) {
                prevStartTime = startTime;
                break;
            }
        }

        return prevStartTime;
    }

    /**
     * RANGE shows the start and the end, and any other type, including null, shows only the start.
     * Each time is shifted by timezoneOffset before it is formatted.
     */
    private String formatSchedule(RideSchedule schedule, TimeslotFormatType formatType, long timezoneOffset){
        if (TimeslotFormatType.RANGE.equals(formatType)) {
            return DateFormatter.formatTimeRange(
                    applyOffset(schedule.getStartTime(), timezoneOffset),
                    applyOffset(schedule.getEndTime(), timezoneOffset));
        } else {
            return DateFormatter.formatTime(applyOffset(schedule.getStartTime(), timezoneOffset));
        }
    }

    /**
     * Returns the adapter position of the slot whose start is nearest pickerTime, preferring slots
     * on the same day, and records that slot as selectedSchedule. Example: starts of 9:00, 9:30
     * and 10:00 on one day and a picker time of 9:40 give distances of 40, 10 and 20 minutes, so
     * index 1 and position 11 are returned. With no schedules it returns 10.
     */
    private int findClosestPosition(long pickerTime) {
        int resultPosition = 0;
        if (schedules != null && !schedules.isEmpty()) {
            logger.debug("CHECK_NOW, getClosestItemStartTime start");
            Date found = findClosestTime(pickerTime, (RideSchedule lhs, RideSchedule rhs) -> compareStartProximity(pickerTime, lhs, rhs), TimeSlotPoint.StartTime);
            // Maps the found time back to an index. When start times repeat, the first slot with
            // an equal start wins.
            for (int i = 0; i < schedules.size(); i++){
                if (schedules.get(i).getStartTime().equals(found)){
                    resultPosition = i;
                    break;
                }
            }
            logger.debug("CHECK_NOW, getClosestItemStartTime end");
        }

        if (!ListUtils.isEmpty(schedules) && schedules.size() >= resultPosition - 1) {
            selectedSchedule = schedules.get(resultPosition);
        }
        // Shifts the index past the 10 rows that come before the first schedule.
        return resultPosition + 10;
    }

    /**
     * Like findClosestPosition, but it picks the latest start not after pickerTime instead of the
     * nearest one. It then records that slot and returns its index plus 10.
     */
    private int findPositionByTime(long pickerTime) {
        int resultPosition = 0;
        if (schedules != null && !schedules.isEmpty()) {
            logger.debug("CHECK_NOW, getClosestItemStartTime start");
            java.util.Comparator<RideSchedule> comparator = (RideSchedule lhs, RideSchedule rhs) -> compareStartDistance(pickerTime, lhs, rhs);
            Date found = findStartTimeNotAfter(pickerTime);
            for (int i = 0; i < schedules.size(); i++){
                if (schedules.get(i).getStartTime().equals(found)){
                    resultPosition = i;
                    break;
                }
            }
            logger.debug("CHECK_NOW, getClosestItemStartTime end");
        }

        if (!ListUtils.isEmpty(schedules) && schedules.size() >= resultPosition - 1) {
            selectedSchedule = schedules.get(resultPosition);
        }
        return resultPosition + 10;
    }

    /**
     * A zero offset returns the same Date instance. Any other offset returns a new Date moved by
     * that many milliseconds.
     */
    private Date applyOffset(Date date, long timezoneOffset){
        return timezoneOffset == 0 ? date : new Date(date.getTime() + timezoneOffset);
    }

    /**
     * A start of exactly 1 ms marks the "now" row, which shows the current-time text instead of a
     * formatted slot.
     */
    private String getItemText(RideSchedule rideSchedule, long timezoneOffset) {
        return (rideSchedule.getStartTime().getTime() == 1) ? getCurrentTimeText() : formatSchedule(rideSchedule, formatType, timezoneOffset);
    }

    /**
     * Replaces schedules with one entry per slot, each ending ridePickupDate seconds after its
     * start (times 1000 for milliseconds), and stores formatType for later formatting. It returns
     * a copy, so the background formatting in loadItemsAsync iterates its own list.
     */
    @NonNull
    private List<RideSchedule> buildSchedules(List<Date> timeSlots, Long ridePickupDate, TimeslotFormatType formatType) {
        final Date now = new Date();
        boolean hasFutureDate;
        this.formatType = formatType;
        schedules = new ArrayList<>();
        // Starting as true for an empty list keeps the get(0) below from running on an empty
        // schedule list.
        hasFutureDate = ListUtils.isEmpty(timeSlots);

        for (Date timeSlot : timeSlots) {
            Date endDate = new Date(timeSlot.getTime() + ridePickupDate * 1000);

            schedules.add(new RideSchedule(timeSlot, endDate));

            // Any slot that DateFormatter does not treat as an earlier day than now turns on the
            // "now" row.
            if (!DateFormatter.isEarlierDay(now, timeSlot)) {
                hasFutureDate = true;
            }
        }

        setShowNow(hasFutureDate);
        // With no such slot, a leading "now" entry is removed before the copy is taken, so neither
        // the field nor the rows contain it.
        if (!hasFutureDate) {
            final RideSchedule firstElement = schedules.get(0);

            if (firstElement.getStartTime().getTime() == 1) {
                schedules.remove(0);
            }

        }
        return new ArrayList<>(schedules);
    }

    /**
     * Compares local day, month and year through the Date field getters, which use the default
     * time zone. A null on either side counts as a different day.
     */
    private boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        return (date1.getDate() == date2.getDate()
                && date1.getMonth() == date2.getMonth()
                && date1.getYear() == date2.getYear());
    }

    /**
     * Orders schedules by how far their start lies from pickerTime in either direction. Equal
     * distances compare as 0.
     */
    private static int compareStartProximity(long pickerTime, RideSchedule lhs, RideSchedule rhs) {
        long leftStart = Math.abs(lhs.getStartTime().getTime() - pickerTime);
        long rightStart = Math.abs(rhs.getStartTime().getTime() - pickerTime);
        return Long.compare(leftStart, rightStart);
    }

    /**
     * Same ordering as compareStartProximity: the absolute distance of each start from pickerTime.
     */
    private static int compareStartDistance(long pickerTime, RideSchedule lhs, RideSchedule rhs) {

        long leftStart = Math.abs(lhs.getStartTime().getTime() - pickerTime);
        long rightStart = Math.abs(rhs.getStartTime().getTime() - pickerTime);

        return Long.compare(leftStart, rightStart);
    }

    private boolean isSameDayAsSchedule(Date keepDate, RideSchedule rideSchedule) throws Exception {
        return isSameDay(keepDate, rideSchedule.getStartTime());
    }

    /**
     * Runs through doOnSuccess, so DayOfWeekAdapter is notified before onAdapterReady installs the
     * new rows.
     */
    private void onLoadSuccess(List list) throws Exception {
        DayOfWeekAdapter.onItemsLoaded();
    }

    /**
     * Runs on the main thread. It replaces the adapter and selects the default row, which is
     * either the "now" row or the slot nearest the current time.
     */
    private void onAdapterReady(List<String> list) throws Exception {
        adapter = new TimePickerAdapter(list);
        setAdapter(adapter);
        setSelectedItemPosition(getDefaultItemPosition());
    }

    /**
     * A failed load is only logged, and whatever adapter was already set stays in place.
     */
    private void onLoadError(Throwable e) throws Exception {
        logger.error(e.getMessage());
    }

    /**
     * Keeps the wheel within the real rows and reports day changes as the user scrolls. Positions
     * below 10 snap to 10, and positions in the last 10 rows snap to the last real row, so with 23
     * adapter items any position from 13 up becomes 12. Each snap also fires onItemSelected and
     * calls this method again with the clamped position.
     */
    @Override
    protected void onItemScrolled(int position, String item) {

        logger.debug("onItemCurrentScroll(pos = " + position + "; item = " + item + ")");

        if (position < 10) {
            setSelectedItemPosition(10);
            onItemSelected(10, "");
            onItemScrolled(10, item);
        } else if (position >= adapter.getItemCount() - 10) {
            setSelectedItemPosition(adapter.getItemCount() - 10 - 1);
            onItemSelected(adapter.getItemCount() - 10 - 1, "");
            onItemScrolled(adapter.getItemCount() - 10 - 1, item);
        } else if (ListUtils.isEmpty(schedules) || position < 0 || schedules.size() < position - 10 - 1) {
            // do nothing
        } else{
            // The position minus 10 is the schedule index.
            RideSchedule cur = schedules.get(position - 10);

            // Starts of 1 ms or less are not real slots. The "now" row counts as a move to the
            // previous day, and anything lower returns without changing selectedSchedule.
            if (null != cur && null != cur.getStartTime() && cur.getStartTime().getTime() <= 1) {

                if (null != cur.getStartTime() && cur.getStartTime().getTime() == 1) {
                    setCurrentDate(cur.getStartTime());
                    if (dayChangeListener != null) {
                        dayChangeListener.onPreviousDay(cur);
                    }
                    selectedSchedule = cur;
                } else {
                    return;
                }
            } else{
                // isLaterDay(previous row, this row) is reported as onPreviousDay, and
                // isEarlierDay as onNextDay. Both cases also update currentDate.
                if (null != selectedSchedule) {
                    if (null != cur && DateFormatter.isLaterDay(selectedSchedule.getStartTime(), cur.getStartTime())) {
                        logger.debug("CHECK_NOW, go day back: " + cur.getStartTime());
                        setCurrentDate(cur.getStartTime());
                        if (dayChangeListener != null) {
                            dayChangeListener.onPreviousDay(cur);
                        }
                    } else if (null != cur && DateFormatter.isEarlierDay(selectedSchedule.getStartTime(), cur.getStartTime())) {
                        logger.debug("CHECK_NOW, go day next: " + cur.getStartTime());
                        setCurrentDate(cur.getStartTime());
                        if (dayChangeListener != null) {
                            dayChangeListener.onNextDay(cur);
                        }
                    }
                }
                // Updated even when the day has not changed, so the next scroll compares against
                // this row.
                selectedSchedule = cur;
            }
        }
    }

    /**
     * Forwards the schedule under position to scheduleListener. Padding rows, an empty list or a
     * missing listener report nothing.
     */
    @Override
    protected void onItemSelected(int position, String item) {
        if (this.scheduleListener == null || ListUtils.isEmpty(schedules) || position - 10 < 0 || position - 10 >= schedules.size()) {
            return;
        }

        scheduleListener.onScheduleSelected(schedules.get(position - 10));
    }

    @Override
    protected String formatDisplayTime(Date date) {
        return DateFormatter.formatTime(date);
    }

    /**
     * Returns the earliest start on the same calendar day as keepDate. It returns keepDate itself
     * when no slot falls on that day or there are no schedules, because blockingGet yields its
     * default when firstElement is empty. The stream runs on the calling thread.
     */
    public Date findSlotForDate(Date keepDate) {
        if (keepDate != null && schedules != null && !schedules.isEmpty()) {
            final Date dayDate = keepDate;
            Observable<RideSchedule> scheduleObservable = Observable.fromIterable(schedules);
            keepDate = scheduleObservable
                    .filter(rideSchedule -> isSameDayAsSchedule(dayDate, rideSchedule))
                    .map(RideSchedule::getStartTime)
                    .sorted()
                    .firstElement()
                    .blockingGet(keepDate);
        }
        return keepDate;
    }

    @Override
    protected String getCurrentTimeText() {
        return getResources().getString(isleofman.rider.R.string.scheduler_now);
    }

    /**
     * When the "now" row is shown, position 10 is that first row. Otherwise the slot nearest the
     * current clock time is chosen, which also sets selectedSchedule.
     */
    @Override
    public int getDefaultItemPosition() {
        return isShowNow() ? 10 : findClosestPosition(System.currentTimeMillis());
    }

    /**
     * Text of the row under the wheel, or null before the first adapter is installed.
     */
    @Nullable
    public String getFormattedTimeFrame() {
        return adapter != null ? adapter.getItem(getCurrentItemPosition()) : null;
    }

    /**
     * Start of the last schedule in list order, or null when there are no schedules.
     */
    public Date getLastAvailableTimeSlot() {
        return ListUtils.isEmpty(schedules) ? null : schedules.get(schedules.size() - 1).getStartTime();
    }

    /**
     * For RANGE the row index is clamped into the list, so padding rows map to the first or last
     * schedule. Other formats have no separate end, so they return the start.
     */
    public Date getSelectedEndTime() {
        if (TimeslotFormatType.RANGE.equals(formatType)) {
            int currentItemPosition = getCurrentItemPosition() - 10;
            return schedules.get(Math.min(Math.max(currentItemPosition, 0), schedules.size() - 1)).getEndTime();
        }
        return getSelectedStartTime();
    }

    /**
     * A padding row maps to the first schedule. Returns null when there are no schedules.
     */
    public Date getSelectedStartTime() {
        if (!ListUtils.isEmpty(schedules)) {
            int pickerPosition = getCurrentItemPosition() - 10;
            if (pickerPosition < 0 || pickerPosition >= schedules.size()) {
                pickerPosition = 0;
            }
            return schedules.get(pickerPosition).getStartTime();
        }
        return null;
    }

    public TimeslotFormatType getTimeslotFormatType() {
        return formatType;
    }

    /**
     * Moves the wheel to another day while keeping the picked time of day. For example, 14:30 on
     * Monday with a Wednesday date targets 14:30 on Wednesday, and the nearest slot on that day is
     * selected. If the "now" row was picked, the target becomes midnight of the new date instead.
     * Returns true only when the day differed and a start time was selected, and currentDate is
     * updated last.
     */
    public boolean onDayChanged(Date date) {

        logger.debug("CHECK_NOW, onDayChanged() : newDate = " + date + ", mCurrentDate = " + currentDate);
        if (date != null && !isSameDay(date, currentDate)
                && this.getSelectedStartTime() != null) {
            long pickedTime = this.getSelectedStartTime().getTime();
            Date newDate = new Date(this.getSelectedStartTime().getTime());
            // Copies the year, month and day of the new date onto the picked time and leaves the
            // time of day unchanged.
            newDate.setYear(date.getYear());
            newDate.setMonth(date.getMonth());
            newDate.setDate(date.getDate());
            newDate = pickedTime == 1 ? LocalDate.fromDateFields(newDate).toDateTimeAtStartOfDay().toDate() : newDate;
            logger.debug("CHECK_NOW, onDayChanged(): START");
            selectClosestStartTime(newDate.getTime());
            logger.debug("CHECK_NOW, onDayChanged(), END, current time : " + newDate);

            setCurrentDate(date);

            return true;
        }
        return false;
    }

    /**
     * Selects the slot nearest targetTime, preferring slots on the same day; see
     * findClosestPosition.
     */
    public void selectClosestStartTime(long targetTime){
        int currentItem = findClosestPosition(targetTime);

        setSelectedItemPosition(currentItem);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Puts the picker's own description in front of whatever the superclass set.
        info.setContentDescription(getContext().getString(isleofman.rider.R.string.talkback_time_picker_description) + ", " + info.getContentDescription());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch reports onTouchDown and clears the selection by passing null, but only when
        // a DayChangeListener is set. The event always reaches the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dayChangeListener != null) {
                dayChangeListener.onTouchDown();
                if (this.scheduleListener != null) {
                    scheduleListener.onScheduleSelected(null);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Selects the latest slot starting at or before targetTime; see findStartTimeNotAfter.
     */
    public void selectStartTimeNotAfter(long targetTime){
        int currentItem = findPositionByTime(targetTime);

        setSelectedItemPosition(currentItem);
    }

    /**
     * Position 10 is the first schedule row after the leading padding.
     */
    public void selectStartOfList(){
        setSelectedItemPosition(10);
    }

    /**
     * schedules is replaced right away on the calling thread, so the getters see the new list
     * before the rows arrive. Row texts are built on a computation thread, wrapped in
     * getEmptyItems padding on both sides and delivered on the main thread. The subscription is
     * kept in loadDisposable.
     */
    public void loadItemsAsync(final List<Date> timeSlots, final Long ridePickupDate, final TimeslotFormatType formatType, final long timeOffset) {

        final List<RideSchedule> data = buildSchedules(timeSlots, ridePickupDate, formatType);
        loadDisposable = Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                // Leading padding, then one row per schedule, then trailing padding, so row i + 10
                // shows schedule i when getEmptyItems yields 10 items.
                List<String> result = new ArrayList<>(getEmptyItems());
                for (RideSchedule timeSlot : data) {
                    result.add(getItemText(timeSlot, timeOffset));
                }
                result.addAll(getEmptyItems());
                return result;
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onLoadSuccess)
                .subscribe(this::onAdapterReady, this::onLoadError);
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public void setScheduleListener(DaysSelectionCallback scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    @Override
    public void setSelectedItemPosition(int selectedItemPosition) {
        super.setSelectedItemPosition(selectedItemPosition);
        if (ListUtils.safeSize(schedules) > 0) { // schedules stays empty until loadItemsAsync has built them
            selectedSchedule = schedules.get(selectedItemPosition - 10);
        }
    }

}
