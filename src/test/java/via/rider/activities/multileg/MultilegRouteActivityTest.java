/*
 * Books a one-time prescheduled ride for 10:00 tomorrow directly through the server's validate and
 * book endpoints. It then opens the upcoming-rides screen, switches to its list tab, taps the
 * single row and follows it to the multileg route screen. The test checks that the route was
 * requested from the server. It also checks five consecutive leg lines from the walk to the
 * drop-off, and that the final stop is the last text on screen.
 */
package via.rider.activities.multileg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.util.DateFormatter;

/** The rider opens an upcoming ride from "My rides" and sees its legs: the walk, the ride and its stops. */
@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MultilegRouteActivityTest {

    @Test
    public void anUpcomingRideShowsItsWalkRideAndStops() throws Exception {
        Screens.server();
        String who = Screens.newRider("+447624000151");
        // The pickup time is in epoch seconds at 10:00 tomorrow in the device's zone, the same
        // value the expected time line is formatted from below.
        long pickupTs = LocalDate.now().plusDays(1).atTime(LocalTime.of(10, 0)).atZone(ZoneId.systemDefault()).toEpochSecond();
        // A street corner about 240 m from the Villa Marina stop, to the TT Grandstand stop.
        JsonNode validated = Screens.post("/ride/preschedule/validate", "{\"who_am_i\": " + who
                + ", \"prescheduled_recurring_series_ride_details\": {\"opening_timeslot_ts\": " + pickupTs + "},"
                + " \"prescheduled_recurring_series_details\": {\"origin\": {\"latlng\": {\"lat\": 54.1575, \"lng\": -4.4790}},"
                + " \"destination\": {\"latlng\": {\"lat\": 54.1676, \"lng\": -4.4816}}, \"n_passengers\": 1}}");
        Screens.post("/ride/preschedule/book", "{\"who_am_i\": " + who + ", \"proposal_uuid\": \""
                + validated.path("proposal").path("proposal_uuid").asText() + "\","
                + " \"prescheduled_recurring_series_details\": {\"recurring_series_type\": \"OT\"}}");
        Screens.openApp();
        MyNextJourneysActivity rides = Screens.start(MyNextJourneysActivity.class, new Intent());
        ((TabLayout) rides.findViewById(R.id.tabs)).getTabAt(1).select();
        Screens.settle();
        ((ViewGroup) ((RecyclerView) rides.findViewById(R.id.prescheduledRides)).getChildAt(0)).performClick();
        Screens.settle();

        // follow returns the activity that the rides screen started from the tap.
        MultilegRouteActivity trip = (MultilegRouteActivity) Screens.follow(rides);
        Screens.recompose(trip);
        Screens.show(trip, "multileg-trip");
        List<String> texts = Screens.texts(trip);
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/multileg_route"));
        // The walk line is located first, so the check does not depend on how many texts come
        // before it.
        int walk = texts.indexOf("Walk to Villa Marina");
        assertTrue(texts.toString(), walk >= 0);
        // The time line is formatted from the same pickupTs through DateFormatter, so it matches
        // the screen in any zone or locale.
        assertEquals(List.of("Walk to Villa Marina", "3 min walk", DateFormatter.formatToTime(pickupTs), "Board at Villa Marina",
                "Get off at TT Grandstand"), texts.subList(walk, walk + 5));
        assertEquals("TT Grandstand", texts.get(texts.size() - 1));
    }
}
