/*
 * Two callbacks: one reports a tapped day's view and date, the other hands over recurring series
 * rides to display.
 */
package via.rider.interfaces;

import android.view.View;

import java.util.Date;
import java.util.List;

import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;

/**
 * Listener of the rides calendar.
 */
public interface DayClickListener {

    void onDayClicked(View view, Date date, boolean isToday);

    void showRides(List<PrescheduledRecurringSeriesRide> rides);
}
