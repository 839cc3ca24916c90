/*
 * Drives a booked ride from the map against the server reached through Screens, from the searching
 * screen through the trip to cancelling, sharing, rebooking and rating. Each test starts with
 * followBookedRide, which logs in, books, reads the ride id from the server log and hands the
 * searching screen's result back to the map. followBookedRide sets the shared fields who and
 * rideId, so it must run before auth() or any request that needs the ride. beat moves time on by
 * running the main looper for three seconds. Compose dialogs are reached through semantics nodes
 * gathered from the window's view tree, and tapCompose fails by listing the texts it could see.
 */
package via.rider.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.activities.BookingTest;
import via.rider.activities.MapActivityKt;
import via.rider.activities.MapScreenTest;
import via.rider.activities.StreetViewActivity;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;

/** After a booking, the rider waits for the driver, follows the ride and acts on it from the map. */
@RunWith(RiderTestRunner.class)
public class TripControllerTest {
    /**
     * Every test logs in with this one number, so rides and pre-bookings on the server carry over
     * from one test to the next.
     */
    private static final String KNOWN_PHONE = "+447624000001";
    /**
     * Accepts any prefix, such as a vehicle name, as long as the text ends in "· " and one of the
     * two plates.
     */
    private static final String PLATES = ".*· (MAN 214|MN 5521)";
    /**
     * The login answer; auth() reads its id and auth_token, so it stays null until
     * followBookedRide has run.
     */
    private JsonNode who;
    /**
     * Parsed from the server log, because the booking flow hands the test no ride id; the
     * van_route request needs it.
     */
    private long rideId;
    /**
     * Records the markers the map draws, so a test can check where the van is shown.
     */
    private final TestMap testMap = new TestMap();

    /** The rider books a ride now on the map, waits on the searching screen for the driver, and the map follows the ride. */
    private MapActivityKt followBookedRide() throws Exception {
        Screens.server();
        who = Screens.logIn(KNOWN_PHONE);
        // An earlier test's ride runs to its end first.
        for (int i = 0; i < 10 && Screens.post("/ride/heartbeat", "{" + auth() + "}").has("current_ride_details"); i++) {
        }
        // The map opens only after the loop above has run up to ten heartbeats, stopping as soon
        // as an answer no longer has current_ride_details.
        MapActivityKt map = MapScreenTest.startMap(testMap);
        BookingTest.confirm(BookingTest.askForProposals(map, testMap, new LatLng(54.152, -4.482), new LatLng(54.17, -4.46)));
        // find() must succeed before group(1) is read, or group throws; the assert that follows
        // checks this and prints the whole log when it fails.
        Matcher booked = Pattern.compile("ride (\\d+) booked by rider").matcher(Screens.log());
        assertTrue(Screens.log(), booked.find());
        rideId = Long.parseLong(booked.group(1));
        // Booking opens the searching screen; its intent is checked and then started by hand so
        // the test can drive it.
        Intent searching = Screens.next(map);
        assertEquals(SearchingForDriverActivity.class.getName(), searching.getComponent().getClassName());
        SearchingForDriverActivity screen = Screens.start(SearchingForDriverActivity.class, searching);
        assertTrue(Screens.log(), Screens.log().contains(": SEARCHING"));
        // The loop has no bound: it ends only once the screen finishes itself after a driver is
        // assigned.
        while (!screen.isFinishing()) {
            beat();
        }
        // Robolectric passes no result between activities on its own, so the searching screen's
        // result code and intent are handed to the map by hand.
        shadowOf(map).receiveResult(searching, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.settle();
        return map;
    }

    private String auth() {
        // Builds a JSON member that callers wrap in braces, for example id 7 and token "t" give
        // "who_am_i": {"id": 7, "auth_token": "t"}; a missing field reads as 0 or "".
        return "\"who_am_i\": {\"id\": " + who.path("id").asLong() + ", \"auth_token\": \"" + who.path("auth_token").asText() + "\"}";
    }

    /** The next heartbeat goes out and its answer arrives. */
    private static void beat() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing or hidden view reads as "", so checks on it fail on the text instead of
        // throwing.
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static void tap(Activity activity, String tag) {
        // Searches the whole window; a tag that nothing carries makes performClick throw a
        // NullPointerException.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        Screens.settle();
    }

    @Test
    public void theSearchingScreenGivesWayToTheAssignedDriver() throws Exception {
        MapActivityKt map = followBookedRide();

        Screens.show(map, "trip-driver");
        assertTrue(Screens.log(), Screens.log().contains(": ASSIGNED"));
        assertTrue(text(map, R.id.tripDriver), text(map, R.id.tripDriver).matches("Tom Corlett|Ann Kermode"));
        assertTrue(text(map, R.id.tripVehicle), text(map, R.id.tripVehicle).matches(PLATES));
        assertTrue(text(map, R.id.tripEta), text(map, R.id.tripEta).matches("\\d\\d:\\d\\d"));
        // The booking panel's "Set drop-off" must be gone while the trip is shown; after a cancel
        // it comes back.
        assertFalse(Screens.texts(map).toString(), Screens.texts(map).contains("Set drop-off"));
        // The van's place comes from the server for this ride, and a marker with its own icon must
        // sit on exactly that position.
        JsonNode van = Screens.post("/ride/van_route", "{" + auth() + ", \"ride_id\": " + rideId + "}").path("van_location");
        assertTrue(testMap.markers.toString(), testMap.markers.stream().anyMatch(marker -> marker.getIcon() != null
                && marker.getPosition().equals(new LatLng(van.path("lat").asDouble(), van.path("lng").asDouble()))));
    }

    @Test
    public void inTheRideTheEtaIsTheDropOffTime() throws Exception {
        MapActivityKt map = followBookedRide();
        // Read before the beats, while the ETA still gives the pickup time as hh:mm.
        String pickupEta = text(map, R.id.tripEta);
        while (!text(map, R.id.tripEta).startsWith("Arriving at")) {
            beat();
        }

        Screens.show(map, "trip-in-ride");
        assertTrue(Screens.log(), Screens.log().contains(": IN_RIDE"));
        // Both a 24-hour time and a 12-hour time with AM or PM are accepted.
        assertTrue(text(map, R.id.tripEta), text(map, R.id.tripEta).matches("Arriving at \\d{1,2}:\\d\\d( [AP]M)?"));
        assertEquals("Main Road, Onchan, Isle of Man", text(map, R.id.tripDestination));
        assertTrue(pickupEta.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void theRiderSharesTheRide() throws Exception {
        MapActivityKt map = followBookedRide();
        tap(map, "shareRide");

        Intent chooser = Screens.next(map);
        // The share tap opens a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Alice is riding with Douglas Rides.", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(Screens.log().contains("POST /account/rider/share_configurations"));
    }

    @Test
    public void theRiderCancelsWithAReasonAndSeesTheFee() throws Exception {
        MapActivityKt map = followBookedRide();
        // Two beats move the ride on far enough that the cancel dialog warns that the driver is
        // almost at the pickup.
        beat();
        beat();
        tap(map, "cancelRide");
        tapCompose(map, "The wait is too long");
        assertTrue(composeTexts(map).toString(), composeTexts(map).toString().contains("Your driver is almost at the pickup"));
        tapCompose(map, "Cancel ride for £3.00");

        // (?s) lets .* run across the lines of the log, and \S* allows any currency sign before
        // the amount.
        assertTrue(Screens.log(), Screens.log().matches("(?s).*cancelled by rider \\d+, fee \\S*3\\.00, reason: The wait is too long.*"));
        assertEquals(null, map.findViewById(R.id.tripDetailsView));
        assertTrue(Screens.texts(map).toString(), Screens.texts(map).contains("Set drop-off"));
    }

    @Test
    public void cancellingARideThatHasEndedGetsTheAppsMessage() throws Exception {
        MapActivityKt map = followBookedRide();
        // These heartbeats go straight to the server, so the ride ends there while the app still
        // shows it as running.
        for (int i = 0; i < 6; i++) {
            Screens.post("/ride/heartbeat", "{" + auth() + "}");
        }
        tap(map, "cancelRide");
        tapCompose(map, "My plans changed");

        // Only the first text of the latest dialog is compared.
        assertEquals(List.of("This ride has already ended, so it can't be cancelled."), Screens.texts(ShadowDialog.getLatestDialog()).subList(0, 1));
        assertEquals(null, map.findViewById(R.id.tripDetailsView));
    }

    @Test
    public void theLateRiderPicksANewPickupTime() throws Exception {
        MapActivityKt map = followBookedRide();
        tap(map, "imLate");
        tapCompose(map, "Book a new ride");
        assertTrue(composeTexts(map).toString(), composeTexts(map).contains("Your ride will be cancelled at no charge."));
        tapCompose(map, "OK, book a new ride");

        // The log must show, in this order, a free cancel, the check of the new time and the
        // booking of a series.
        assertTrue(Screens.log(), Screens.log().matches("(?s).*cancelled by rider \\d+, fee \\S*0\\.00.*POST /ride/preschedule/validate.*series \\d+ booked by rider.*"));
        String booked = Screens.texts(ShadowDialog.getLatestDialog()).get(0);
        assertTrue(booked, booked.matches("Your ride on .* is booked: pickup between \\d\\d:\\d\\d and \\d\\d:\\d\\d"));
        assertEquals(null, map.findViewById(R.id.tripDetailsView));
    }

    @Test
    public void aLateRiderWhoDismissedOnceIsToldOfTheNewRideOnce() throws Exception {
        MapActivityKt map = followBookedRide();
        // Clearing pre-bookings first frees the time slot that "Book a new ride" will ask for.
        cancelPrebookedRides();
        tap(map, "imLate");
        tapCompose(map, "Dismiss");
        tap(map, "imLate");
        tapCompose(map, "Book a new ride");
        tapCompose(map, "OK, book a new ride");
        // Closes the confirmation of the new booking.
        Screens.clickInDialog("OK");

        // Counts every dialog shown so far whose text begins with the booking message; telling the
        // rider twice would give 2.
        long told = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> Screens.texts(dialog).stream().anyMatch(text -> text.startsWith("Your ride on"))).count();
        // Cleans up before the assert, so the booked slot is freed even when the count is wrong.
        cancelPrebookedRides();
        assertEquals(1, told);
    }

    /** Pre-booked rides of earlier tests are cancelled, so that a test can book their times. */
    private void cancelPrebookedRides() throws Exception {
        // When there is no such list in the answer, path gives a missing node, which has no
        // elements, so nothing is cancelled.
        for (JsonNode ride : Screens.post("/ride/preschedule/next", "{" + auth() + "}").path("prescheduled_recurring_series_rides")) {
            Screens.post("/ride/preschedule/cancel", "{" + auth() + ", \"ride_id\": " + ride.path("id") + "}");
        }
    }

    @Test
    public void theRiderOpensStreetViewOfThePickup() throws Exception {
        MapActivityKt map = followBookedRide();
        tap(map, "streetView");

        Intent intent = Screens.next(map);
        StreetViewActivity streetView = Screens.start(StreetViewActivity.class, intent);
        assertTrue(!streetView.isFinishing());
    }

    /** The Compose nodes shown over the activity, such as its dialogs. */
    @Test
    public void afterTheRideTheRiderRatesItWithLabels() throws Exception {
        MapActivityKt map = followBookedRide();
        View screen = map.getWindow().getDecorView();
        // Up to twenty beats are given for the rating dialog to appear.
        for (int i = 0; i < 20 && screen.findViewWithTag("rate_ride_dialog") == null; i++) {
            beat();
        }

        Screens.show(map, "rate-ride");
        // Any node whose content description contains "4" is clicked, which sets the rating of 4
        // that the log check expects; getOrElseNullable skips nodes that have no description.
        for (SemanticsNode node : composeNodes(map)) {
            if (node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null) != null
                    && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).contains("4")) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            }
        }
        Screens.settle();
        Screens.click(map, "Friendly driver");
        Screens.click(map, "Clean vehicle");
        Screens.click(map, "On time");
        // A second tap takes a label back.
        Screens.click(map, "Clean vehicle");
        Screens.click(map, map.getString(R.string.done));

        assertTrue(Screens.log(), Screens.log().contains("rated 4 by rider " + who.path("id").asLong() + ": Friendly driver, On time"));
        assertNull(screen.findViewWithTag("rate_ride_dialog"));
    }

    private static List<SemanticsNode> composeNodes(Activity activity) {
        List<SemanticsNode> nodes = new ArrayList<>();
        composeNodes(activity.getWindow().getDecorView(), nodes);
        return nodes;
    }

    /**
     * A Compose root adds all of its semantics nodes and stops there; other view groups are
     * searched only while they are visible.
     */
    private static void composeNodes(View view, List<SemanticsNode> nodes) {
        if (view instanceof ViewRootForTest) {
            nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true, true));
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                composeNodes(((ViewGroup) view).getChildAt(i), nodes);
            }
        }
    }

    /**
     * Joins the text pieces of a node; a node without text gives "".
     */
    private static String composeText(SemanticsNode node) {
        StringBuilder text = new StringBuilder();
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString part : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                text.append(part.getText());
            }
        }
        return text.toString();
    }

    private static List<String> composeTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : composeNodes(activity)) {
            if (!composeText(node).isEmpty()) {
                texts.add(composeText(node));
            }
        }
        return texts;
    }

    /**
     * Clicks only the first node whose own text matches exactly and that has a click action, then
     * lets the result settle.
     */
    private static void tapCompose(Activity activity, String text) {
        for (SemanticsNode node : composeNodes(activity)) {
            if (composeText(node).equals(text) && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                Screens.settle();
                return;
            }
        }
        // Nothing matched: the error lists the texts that were visible.
        throw new AssertionError("nothing shows \"" + text + "\" in " + composeTexts(activity));
    }
}
