/*
 * Tests the upcoming-rides screen: its counter, calendar, per-day filter, cancellation of one ride
 * or a whole series, an inactive network and the empty state. openWithRides creates a rider,
 * stores its JSON in who for prebook, and books one single ride and one daily series through the
 * server. It then opens the screen from the map's side menu. Times come from at(), and rowTime
 * formats them as the list rows show them. rows() and tapCancel find rides by comparing that text.
 */
package via.rider.activities.nextrides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;

import isleofman.rider.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.activities.MapScreenTest;
import via.rider.fragments.NavigationDrawerFragmentTest;
import via.rider.util.DateFormatter;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyNextJourneysActivityTest {
    /**
     * TRIP is the shared origin and destination JSON fragment, spliced into every validate
     * request.
     */
    private static final String TRIP = "\"origin\": {\"latlng\": {\"lat\": 54.1462, \"lng\": -4.4776}},"
            + " \"destination\": {\"latlng\": {\"lat\": 54.1676, \"lng\": -4.4816}}";

    /**
     * who is set by openWithRides or by a test itself, and prebook reads it, so a rider must exist
     * before any prebooking.
     */
    private String who;

    /** Prebooks through the server; a daily series has a ride each day until the end (null for a single ride). */
    private void prebook(long pickupTs, String seriesType, Long endTs) throws Exception {
        // The proposal uuid from validation is what booking takes next, so the two requests run in
        // this order.
        JsonNode validated = Screens.post("/ride/preschedule/validate", "{\"who_am_i\": " + who
                + ", \"prescheduled_recurring_series_ride_details\": {\"opening_timeslot_ts\": " + pickupTs + "},"
                + " \"prescheduled_recurring_series_details\": {" + TRIP + ", \"n_passengers\": 1}}");
        // recurring_end_ts is added only when endTs is non-null, which keeps a single ride's body
        // free of it.
        Screens.post("/ride/preschedule/book", "{\"who_am_i\": " + who + ", \"proposal_uuid\": \""
                + validated.path("proposal").path("proposal_uuid").asText() + "\","
                + " \"prescheduled_recurring_series_details\": {\"recurring_series_type\": \"" + seriesType + "\"}"
                + (endTs != null ? ", \"recurring_end_ts\": " + endTs : "") + "}");
    }

    private static long at(int daysAhead, int hour) {
        // at() returns today's date plus daysAhead at the given whole hour in the device's zone,
        // as epoch seconds. For example, at(1, 10) is 10:00 tomorrow.
        return LocalDate.now().plusDays(daysAhead).atTime(LocalTime.of(hour, 0)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A single ride tomorrow at 10:00 and a daily series of three from the day after at 12:00. */
    private MyNextJourneysActivity openWithRides(String phone) throws Exception {
        Screens.server();
        who = Screens.newRider(phone);
        prebook(at(1, 10), "OT", null);
        // The daily series runs from day 2 to day 4 at 12:00, giving three rides. With the single
        // ride that makes four, the count the counter assertions expect.
        prebook(at(2, 12), "D", at(4, 12));
        return openFromMenu();
    }

    private static MyNextJourneysActivity openFromMenu() {
        return (MyNextJourneysActivity) NavigationDrawerFragmentTest.openScreen(MapScreenTest.startMap(new TestMap()), "My rides");
    }

    private static String rowTime(long ts) {
        // formatDayDate is given milliseconds while formatTime is given seconds, which is why only
        // the first takes ts * 1000.
        return DateFormatter.formatDayDate(ts * 1000) + ", " + DateFormatter.formatTime(ts);
    }

    private static List<String> rows(MyNextJourneysActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.prescheduledRides);
        // The visibility check stops the loop on a hidden list, so a day without rides yields an
        // empty list even if old rows are still attached.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            // The first child of each row is its time text.
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    /** Taps "Cancel ride" on the row of the ride at this time, and gives the city's first cancellation reason. */
    private static void tapCancel(MyNextJourneysActivity activity, long ts) {
        RecyclerView list = activity.findViewById(R.id.prescheduledRides);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(rowTime(ts))) {
                ((ViewGroup) row.getChildAt(2)).getChildAt(1).performClick();
                Screens.settle();
                // The cancellation reason is chosen by its text.
                Screens.click(activity, "My plans changed");
                return;
            }
        }
        // When no row matches, the error lists the times that are present.
        throw new AssertionError("no ride at " + rowTime(ts) + " in " + rows(activity));
    }

    @Test
    public void upcomingRidesShowInTheCalendarAndTheList() throws Exception {
        MyNextJourneysActivity activity = openWithRides("+447624000111");

        List<String> texts = Screens.texts(activity);
        // Four upcoming rides are expected: the single ride plus the three in the series.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.my_next_journeys_counter_title, 4)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.calendar_title)));
        assertTrue(Screens.log().contains("POST /ride/preschedule/next"));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Screens.settle();
        // Rows are listed in time order: the single ride first, then the series days.
        assertEquals(List.of(rowTime(at(1, 10)), rowTime(at(2, 12)), rowTime(at(3, 12)), rowTime(at(4, 12))), rows(activity));
        assertTrue(Screens.texts(activity).contains("Sea Terminal \u2192 TT Grandstand"));
    }

    /** Pages the calendar on to the day's month, as the rider would, and taps the day. */
    private static void tapDay(MyNextJourneysActivity activity, LocalDate day) {
        // The calendar header shows the stand-alone month name and year in the default locale, and
        // this builds the same text for the target day.
        String month = new SimpleDateFormat("LLLL yyyy", Locale.getDefault())
                .format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        ArrayList<View> next = new ArrayList<>();
        // The next-month control is found through its accessibility content description rather
        // than its text.
        activity.findViewById(R.id.cvCalendar).findViewsWithText(next, activity.getString(R.string.talkback_next_month),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The calendar pages forward at most twice and stops as soon as the month title shows. The
        // bound keeps a missing title from looping forever.
        for (int pages = 0; pages < 2 && !Screens.texts(activity).contains(month); pages++) {
            next.get(0).performClick();
            Screens.settle();
        }
        Screens.click(activity, String.valueOf(day.getDayOfMonth()));
    }

    @Test
    public void aDayOfTheCalendarShowsOnlyItsRides() throws Exception {
        MyNextJourneysActivity activity = openWithRides("+447624000112");

        // Day 2 holds only the first ride of the series.
        tapDay(activity, LocalDate.now().plusDays(2));
        assertEquals(List.of(rowTime(at(2, 12))), rows(activity));

        tapDay(activity, LocalDate.now().plusDays(5));
        // Day 5 falls after the series ends, so the list is empty and the no-rides header appears.
        assertEquals(List.of(), rows(activity));
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.scheduled_rides_no_rides_for_this_day_header)));
    }

    @Test
    public void aDayWithoutRidesIsToldAsSuchAfterTheRiderSwitchesTabs() throws Exception {
        MyNextJourneysActivity activity = openWithRides("+447624000116");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // The switch to the list tab and back to the calendar happens before the day is tapped, so
        // the no-rides message is checked after a tab round trip.
        Screens.settle();

        tapDay(activity, LocalDate.now().plusDays(5));
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains(activity.getString(R.string.scheduled_rides_no_rides_for_this_day_header)));
    }

    @Test
    public void cancelOneRide() throws Exception {
        MyNextJourneysActivity activity = openWithRides("+447624000113");

        // The single ride is cancelled, and a confirmation question must appear before Yes is
        // pressed.
        tapCancel(activity, at(1, 10));
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains(activity.getString(R.string.are_you_sure_cancel_prescheduled_ride)));
        Screens.click(activity, activity.getString(R.string.cancel_ride_yes));

        assertTrue(Screens.log(), Screens.log().contains("POST /ride/preschedule/cancel"));
        assertFalse(rows(activity).contains(rowTime(at(1, 10))));
        // Three rows remain, the series rides, and the counter below drops to 3 to match.
        assertEquals(3, rows(activity).size());
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.my_next_journeys_counter_title, 3)));
    }

    @Test
    public void ridesLoadAndCancelWhileTheRadioIsIdle() throws Exception {
        // Robolectric's shadow is set to report the default network as inactive before anything
        // loads. Loading and cancelling must still reach the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        MyNextJourneysActivity activity = openWithRides("+447624000117");
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains(activity.getString(R.string.my_next_journeys_counter_title, 4)));

        tapCancel(activity, at(1, 10));
        Screens.click(activity, activity.getString(R.string.cancel_ride_yes));
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/preschedule/cancel"));
    }

    @Test
    public void aRideOfASeriesIsCancelledAloneUnlessTheWholeSeriesIsChosen() throws Exception {
        MyNextJourneysActivity activity = openWithRides("+447624000114");

        // The middle ride of the series is cancelled on its own, leaving the single ride and the
        // series rides on days 2 and 4.
        tapCancel(activity, at(3, 12));
        Screens.click(activity, activity.getString(R.string.cancel_ride_yes));
        assertEquals(3, rows(activity).size());
        assertFalse(rows(activity).contains(rowTime(at(3, 12))));

        tapCancel(activity, at(2, 12));
        // Choosing the series option before confirming cancels the rest of the series, so only the
        // single ride remains.
        Screens.click(activity, activity.getString(R.string.cancel_ride_series));
        Screens.click(activity, activity.getString(R.string.cancel_ride_yes));

        assertTrue(Screens.log(), Screens.log().contains("cancelled with its series"));
        assertEquals(List.of(rowTime(at(1, 10))), rows(activity));
    }

    @Test
    public void aRiderWithoutRidesSeesTheEmptyState() throws Exception {
        // This rider books nothing, so the screen must show its empty container and no rows.
        Screens.server();
        Screens.newRider("+447624000115");
        MyNextJourneysActivity activity = openFromMenu();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_next_journeys_empty_container).getVisibility());
        assertEquals(List.of(), rows(activity));
        Screens.show(activity, "next-rides-empty");
    }
}
