/*
 * Draws a month grid in code: a header with previous and next arrows around the month title, a row
 * of weekday names, then six week rows rebuilt on every month change. rideDays and selectedDate
 * hold local-midnight times in milliseconds, so any time on a day matches its cell. showDays
 * builds the cells, and bindDay styles each one and records the selected cell in selectedDayView.
 * Taps go through onDayClicked, which keeps the selection fields in step with the cells and tells
 * the listener. setRides replaces the ride days and selection, then redraws.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.interfaces.DayClickListener;

/**
 * A month of the rider's scheduled rides: days with a ride stand out, and a tap on a day selects
 * it (or clears a selected one) and tells the listener.
 */
public class RidesCalendar extends LinearLayout {

    /**
     * Six rows cover any month. A 31-day month whose 1st falls on the last column needs 6 + 31 =
     * 37 cells, more than five rows of seven.
     */
    private static final int WEEKS_SHOWN = 6;

    private final CustomTextView monthTitleView;
    private final LinearLayout weeksLayout;
    /**
     * After setMonth this always sits on the 1st of the shown month. Its first day of the week
     * follows the default locale.
     */
    private final Calendar displayedMonth = Calendar.getInstance();
    /**
     * Local-midnight milliseconds of each ride's first time slot. A lookup matches only a value
     * normalised the same way by startOfDay.
     */
    private final Set<Long> rideDays = new HashSet<>();
    /**
     * Normalised to local midnight or null. It survives month changes, so returning to its month
     * selects its cell again.
     */
    @Nullable
    private Date selectedDate;
    /**
     * The selected date's cell in the grid now shown. It is null when that date lies outside the
     * shown month.
     */
    @Nullable
    private CustomTextView selectedDayView;
    @Nullable
    private DayClickListener dayClickListener;

    public RidesCalendar(Context context) {
        this(context, null);
    }

    public RidesCalendar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RidesCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(dp(16), dp(8), dp(16), dp(8));

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The same back-arrow drawable serves both arrows; the next-month arrow is turned 180
        // degrees.
        ImageView previousButton = createArrow(R.string.talkback_previous_month, 0f);
        previousButton.setOnClickListener(v -> moveMonth(-1));
        header.addView(previousButton);
        monthTitleView = new CustomTextView(context);
        monthTitleView.setGravity(Gravity.CENTER);
        monthTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title fill the space between the two fixed-size
        // arrows.
        header.addView(monthTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView nextButton = createArrow(R.string.talkback_next_month, 180f);
        nextButton.setOnClickListener(v -> moveMonth(1));
        header.addView(nextButton);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekDaysRow = new LinearLayout(context);
        // The short weekday names are indexed by Calendar.SUNDAY (1) to SATURDAY (7); index 0 is
        // unused.
        String[] weekDayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int firstDayOfWeek = displayedMonth.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            CustomTextView weekDayView = createCell();
            // With the week starting on Monday (2), i = 0 gives (2 - 1 + 0) % 7 + 1 = 2, Monday,
            // and i = 6 gives 7 % 7 + 1 = 1, Sunday.
            weekDayView.setText(weekDayNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
            weekDayView.setTextColor(ContextCompat.getColor(context, R.color.color_grey70));
            // Zero width with equal weights gives seven equal columns.
            weekDaysRow.addView(weekDayView, new LayoutParams(0, dp(32), 1f));
        }
        addView(weekDaysRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        addView(weeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Shows the current month before any rides are set.
        setMonth(new Date());
    }

    /**
     * The cast drops the fraction: 12dp at density 2.625 is 31.5 and becomes 31 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageView createArrow(int contentDescriptionRes, float rotation) {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.ic_back_arrow);
        arrow.setRotation(rotation);
        arrow.setPadding(dp(12), dp(12), dp(12), dp(12));
        arrow.setContentDescription(getContext().getString(contentDescriptionRes));
        // 48dp squares, with 12dp padding around the arrow image.
        arrow.setLayoutParams(new LayoutParams(dp(48), dp(48)));
        return arrow;
    }

    private CustomTextView createCell() {
        CustomTextView cell = new CustomTextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return cell;
    }

    public void setDayClickListener(@Nullable DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    /**
     * Marks the days of the rides and selects the date, showing displayedMonth or else the month of
     * the selected date (or of today). With notifySelectedDate the listener is told of the selected
     * date as if it had been tapped.
     */
    public void setRides(@Nullable List<PrescheduledRecurringSeriesRide> rides, @Nullable Date selectedDate,
                         @Nullable Date displayedMonth, boolean notifySelectedDate) {
        // Each call replaces the previous rides rather than adding to them.
        rideDays.clear();
        if (rides != null) {
            for (PrescheduledRecurringSeriesRide ride : rides) {
                PrescheduledRecurringSeriesRideDetails details = ride.getPrescheduledRecurringSeriesRideDetails();
                // Rides with no details or no time slot are skipped. The timestamp is in seconds
                // and is multiplied by 1000 before normalising.
                Long timeSlotTs = details != null ? details.getFirstOpeningTimeSlotsTs() : null;
                if (timeSlotTs != null) {
                    rideDays.add(startOfDay(new Date(TimeUnit.SECONDS.toMillis(timeSlotTs))));
                }
            }
        }
        // Stored as a new, normalised Date, so equals in bindDay matches the cell of that day.
        this.selectedDate = selectedDate != null ? new Date(startOfDay(selectedDate)) : null;
        // The month shown is displayedMonth if given, else the selected date's month, else
        // today's. setMonth redraws, which finds selectedDayView again.
        setMonth(displayedMonth != null ? displayedMonth : selectedDate != null ? selectedDate : new Date());
        // The listener is told only when the selected day's cell is in the grid now shown, since
        // it needs that cell.
        if (notifySelectedDate && this.selectedDate != null && selectedDayView != null && dayClickListener != null) {
            dayClickListener.onDayClicked(selectedDayView, this.selectedDate, isToday(this.selectedDate));
        }
    }

    @Nullable
    public Date getSelectedDate() {
        return selectedDate;
    }

    private void moveMonth(int months) {
        // Calendar.add carries into the year, so December plus one shows January. Keeping
        // displayedMonth on the 1st avoids day clamping, such as the 31st becoming the 28th.
        displayedMonth.add(Calendar.MONTH, months);
        setMonth(displayedMonth.getTime());
    }

    private void setMonth(@NonNull Date date) {
        displayedMonth.setTime(date);
        displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
        // "LLLL" is the stand-alone month name, the form used without a day.
        monthTitleView.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(displayedMonth.getTime()));
        showDays();
    }

    private void showDays() {
        // The old cells are discarded, so the selected cell is forgotten; bindDay records it again
        // if the selected date is in this month.
        weeksLayout.removeAllViews();
        selectedDayView = null;
        Calendar day = (Calendar) displayedMonth.clone();
        // The grid starts on the first day of the week that holds the 1st of the month.
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        // Example: a 1st on Wednesday (4) with weeks starting Sunday (1) gives (4 - 1 + 7) % 7 =
        // 3, so the grid starts three days earlier.
        day.add(Calendar.DAY_OF_MONTH, -offset);
        int month = displayedMonth.get(Calendar.MONTH);
        for (int week = 0; week < WEEKS_SHOWN; week++) {
            LinearLayout weekRow = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                CustomTextView cell = createCell();
                // Cells of days from the neighbouring months stay blank and get no click listener.
                if (day.get(Calendar.MONTH) == month) {
                    bindDay(cell, new Date(startOfDay(day.getTime())));
                }
                // Each day cell is 40dp tall, with equal width columns.
                weekRow.addView(cell, new LayoutParams(0, dp(40), 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeksLayout.addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void bindDay(CustomTextView cell, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Days with a ride are shown bold in the primary colour; other days are plain grey.
        boolean hasRide = rideDays.contains(date.getTime());
        cell.setTypeface(null, hasRide ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(ContextCompat.getColor(getContext(), hasRide ? R.color.colorPrimary : R.color.color_grey100));
        // Both sides are local midnight, so equal milliseconds mean the same day.
        boolean selected = date.equals(selectedDate);
        setDaySelected(cell, selected);
        if (selected) {
            selectedDayView = cell;
        }
        // Each listener captures its own cell and date.
        cell.setOnClickListener(v -> onDayClicked(cell, date));
    }

    private void onDayClicked(CustomTextView cell, Date date) {
        // Only one cell is ringed at a time: the previously selected cell loses its ring first.
        if (selectedDayView != null && selectedDayView != cell) {
            setDaySelected(selectedDayView, false);
        }
        // Tapping the selected day clears the selection. The listener is still told, with that
        // date.
        boolean select = !cell.isSelected();
        setDaySelected(cell, select);
        selectedDayView = select ? cell : null;
        selectedDate = select ? date : null;
        if (dayClickListener != null) {
            dayClickListener.onDayClicked(cell, date, isToday(date));
        }
    }

    /**
     * cell.isSelected is the state onDayClicked reads to toggle.
     */
    private void setDaySelected(CustomTextView cell, boolean selected) {
        cell.setSelected(selected);
        if (selected) {
            // Each selected cell gets its own 2dp primary-coloured oval ring.
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setStroke(dp(2), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            cell.setBackground(background);
        } else {
            cell.setBackground(null);
        }
    }

    private static boolean isToday(Date date) {
        // Both sides are normalised, so any two times on the same local day compare equal as
        // primitive longs.
        return startOfDay(new Date()) == startOfDay(date);
    }

    /**
     * Uses the default time zone, so ride days and the grid agree only within the same zone.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
