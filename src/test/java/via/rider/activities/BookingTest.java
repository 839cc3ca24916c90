/*
 * Runs the rider's booking flows end to end against Screens' server and a TestMap. openMap logs
 * in, lets any ride left from an earlier test finish, goes through the splash to the map screen
 * and gives that screen the TestMap. askForProposals then drags the map and taps the set buttons
 * to reach proposals. The tests read the trip state from the TripStateMachine singleton, the
 * visible texts from Screens and the requests made from Screens.log. Several arm a server failure
 * before the map opens. openMap fills the who field and the maps list, which the tests and the
 * @After step then use.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;
import via.rider.components.timepicker.timeslots.RecurringRideDaysRecyclerView;
import via.rider.components.timepicker.timeslots.WheelTimePicker;
import via.rider.features.splash.SplashActivityKt;
import via.rider.repository.RideScheduleRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.proposal.ProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleRideConfirmedState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState;
import via.statemachine.State;

/** The rider gets proposals for a trip set on the map and books one: now, for a chosen time, or on chosen weekdays. */
@RunWith(RiderTestRunner.class)
public class BookingTest {
    /**
     * The pickup and drop-off used by most tests; they lie about 0.0094 degrees of latitude,
     * roughly a kilometre, apart.
     */
    static final LatLng VILLA_MARINA = new LatLng(54.1556, -4.4772);
    static final LatLng SEA_TERMINAL = new LatLng(54.1462, -4.4776);
    /**
     * A second drop-off, used once the rider goes back from the proposals.
     */
    private static final LatLng DOUGLAS_HEAD = new LatLng(54.1432, -4.4706);
    /**
     * The zone nextMondayAt works in, so the hour asked for is local to the service area whatever
     * zone the machine running the tests uses.
     */
    private static final ZoneId DOUGLAS = ZoneId.of("Europe/Isle_of_Man");
    /**
     * In pence: the breakdown must show it as 0.50, and morePassengersPayMore counts it once.
     */
    private static final long BOOKING_FEE = 50;
    private final List<ActivityController<MapActivityKt>> maps = new ArrayList<>();
    /**
     * The rider as logIn returned it, embedded as who_am_i in the requests the tests post
     * themselves.
     */
    private JsonNode who;

    /**
     * The known rider starts the app and the map opens; the splash stops under it, as on a device, and each map
     * stops when its test ends, so only the screen in front takes the trip's states and dialogs.
     */
    MapActivityKt openMap(TestMap map) throws Exception {
        Screens.server();
        who = Screens.logIn("+447624000001");
        // An earlier test's ride runs to its end first.
        for (int i = 0; i < 10 && Screens.post("/ride/heartbeat", "{\"who_am_i\": " + who + "}").has("current_ride_details"); i++) {
        }
        // From here Robolectric's choreographer is paused, so frame callbacks don't run on their
        // own.
        ShadowChoreographer.setPaused(true);
        // setup takes the splash through create, start and resume; settling lets it start its next
        // screen before that intent is read.
        ActivityController<SplashActivityKt> splash = Robolectric.buildActivity(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN)).setup();
        Screens.settle();
        Intent next = Screens.next(splash.get());
        splash.pause().stop();
        // Both singletons keep state between tests; clearing them stops a trip or schedule from an
        // earlier test reaching this map.
        TripStateMachine.reset();
        RideScheduleRepository.getInstance().clear();
        // The map screen gets the splash's intent, with whatever extras the splash put in it.
        ActivityController<MapActivityKt> controller = Robolectric.buildActivity(MapActivityKt.class, next).setup();
        maps.add(controller);
        Screens.settle();
        // Handing over the TestMap's GoogleMap makes the listeners the app sets land in the
        // TestMap, which is what lets drag move the trip. Settling again lets the moves the app
        // makes on ready run through.
        controller.get().onMapReady(map.googleMap);
        Screens.settle();
        return controller.get();
    }

    @After
    public void stopMaps() {
        // Pause then stop, as a device does when a screen goes behind another; the screens aren't
        // destroyed.
        maps.forEach(controller -> controller.pause().stop());
    }

    /** Sets the pickup and the drop-off under the pin with the map's set buttons; the app then asks for proposals. */
    public static MapActivityKt askForProposals(MapActivityKt activity, TestMap map, LatLng from, LatLng to) {
        // Each drag fires move-started then idle. Settling before the tap lets the screen react to
        // the new pin position first.
        map.drag(from);
        Screens.settle();
        tap(activity, R.id.btnConfirmOrigin);
        map.drag(to);
        Screens.settle();
        tap(activity, R.id.btnSetDestination);
        return activity;
    }

    private static void tap(MapActivityKt activity, int id) {
        View button = activity.findViewById(id);
        // The tap fails with the screen's texts listed if the button is hidden or disabled, rather
        // than clicking a button the rider couldn't reach.
        assertTrue(Screens.texts(activity).toString(), button.isShown() && button.isEnabled());
        button.performClick();
        Screens.settle();
    }

    /** The shown proposals: label, pickup and drop-off times, price. */
    static List<String> proposals(MapActivityKt activity) {
        // A proposal row's text begins with its label, so this keeps Shared and Private rows in
        // screen order and drops every other text.
        return Screens.texts(activity).stream().filter(text -> text.startsWith("Shared") || text.startsWith("Private"))
                .collect(Collectors.toList());
    }

    public static void confirm(MapActivityKt activity) {
        ((ViewGroup) activity.findViewById(R.id.rlProposalButtonsContainer)).getChildAt(1).performClick();
        Screens.settle();
    }

    static Date nextMondayAt(int hour) {
        // TemporalAdjusters.next never returns the same day. Run on a Wednesday with 9, this gives
        // the coming Monday at 09:00:00.000 local time; run on a Monday, it gives the Monday a
        // week later.
        return Date.from(ZonedDateTime.now(DOUGLAS).with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                .withHour(hour).withMinute(0).withSecond(0).withNano(0).toInstant());
    }

    private static long pence(String proposal) {
        // Keeps the digits on both sides of the closing decimal point: "Shared  9:05 - 9:20
        // £3.40" gives "340", that is 340.
        return Long.parseLong(proposal.replaceAll(".*?(\\d+)\\.(\\d\\d)$", "$1$2"));
    }

    @Test
    public void proposalsShowTheirPriceAndTimes() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        Screens.show(activity, "proposals");
        assertTrue(TripStateMachine.getInstance().getState() instanceof ProposalsListState);
        List<String> proposals = proposals(activity);
        // Two proposals are expected. The first must read as Shared, two clock times joined by a
        // dash, a currency and a two-decimal price, such as "Shared  9:05 - 9:20  £3.40".
        assertEquals(proposals.toString(), 2, proposals.size());
        assertTrue(proposals.get(0), proposals.get(0).matches("Shared  \\d{1,2}:\\d\\d.* - \\d{1,2}:\\d\\d.*  \\D*\\d+\\.\\d\\d"));
        // The second proposal must cost strictly more, compared in pence.
        assertTrue(proposals.toString(), pence(proposals.get(1)) > pence(proposals.get(0)));
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/proposals"));

        // The chosen proposal, tapped again, tells how its price is made up.
        Screens.tap(activity, "Shared");
        Screens.show(activity, "price-breakdown");
        List<String> texts = Screens.texts(activity);
        // In the same currency as the proposals show (the city's pound).
        String currency = proposals.get(0).replaceAll(".*  (\\D*)\\d+\\.\\d\\d$", "$1");
        assertEquals("\u00a3", currency);
        // The breakdown's total must equal the tapped proposal's price to the penny.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Total price " + currency) && pence(text) == pence(proposals.get(0))));
        // (?s) lets the pattern span the newline between the distance line and the fee line; the
        // fee must be exactly 0.50, which is BOOKING_FEE.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("(?s)\\d+\\.\\d km for \\d+ passengers?: " + currency + "\\d+\\.\\d\\d\nBooking fee: " + currency + "0\\.50")));
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/proposal/price_breakdown"));
    }

    @Test
    public void morePassengersPayMore() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);
        long alone = pence(proposals(activity).get(0));

        // Back on the drop-off step, the rider taps the passengers chip (one rider), counts three passengers and is done.
        activity.onBackPressed();
        Screens.settle();
        // The chip's text is the passenger count, so the tap is on "1".
        Screens.tap(activity, "1");
        Screens.tap(activity, "Add passenger");
        Screens.tap(activity, "Add passenger");
        Screens.show(activity, "passengers");
        Screens.tap(activity, "Done");
        // After recomposing, the chip must read 3 before the drop-off is set again.
        Screens.recompose(activity);
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("3"));
        tap(activity, R.id.btnSetDestination);

        // Each passenger after the first pays half the fare; the booking fee is paid once.
        assertEquals(alone - BOOKING_FEE, pence(proposals(activity).get(0)) - alone);
    }

    @Test
    public void bookNow() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        confirm(activity);

        // Confirming sends the accept request, and the next screen started is the driver search.
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/proposal/accept"));
        assertEquals(SearchingForDriverActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
        // The booked ride leaves the proposals for the map.
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        assertTrue(proposals(activity).isEmpty());
    }

    /** A booking that the server fails can be confirmed again once its error is closed. */
    @Test
    public void aFailedBookingCanBeConfirmedAgain() throws Exception {
        // The failure is armed before the map opens, so the first accept request fails and the
        // second succeeds.
        Screens.server().failNext("/ride/proposal/accept");
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        confirm(activity);
        Screens.show(activity, "booking-error");
        Screens.tap(activity, "OK");

        // After the error closes, the confirm button must be back, shown and enabled.
        View button = ((ViewGroup) activity.findViewById(R.id.rlProposalButtonsContainer)).getChildAt(1);
        assertTrue(Screens.texts(activity).toString(), button.isShown() && button.isEnabled());
        confirm(activity);
        assertEquals(SearchingForDriverActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
    }

    @Test
    public void preBookInAChosenTimeslot() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        // The schedule button opens the trip's timeslots; the rider turns the wheel to Monday 9:00 and sets it.
        Screens.tap(activity, "Schedule");
        // The schedule tap moves the trip to the timeslots state and asks the server for slots.
        assertTrue(TripStateMachine.getInstance().getState() instanceof PrescheduleTimeslotsState);
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/preschedule/timeslots"));
        // The wheel is found by type among the window's views; selectClosestStartTime picks the
        // offered slot nearest Monday 9:00.
        WheelTimePicker wheel = Screens.views(activity.getWindow().getDecorView(), WheelTimePicker.class, new ArrayList<>()).get(0);
        wheel.selectClosestStartTime(nextMondayAt(9).getTime());
        Screens.show(activity, "timeslots");
        Screens.tap(activity, "Set pickup time");
        // Setting the pickup time moves the trip to the prebooked proposals, with exactly one
        // proposal.
        assertTrue(TripStateMachine.getInstance().getState() instanceof PrescheduleProposalsListState);
        assertEquals(1, proposals(activity).size());
        confirm(activity);

        Screens.show(activity, "prebooked");
        assertTrue(TripStateMachine.getInstance().getState() instanceof PrescheduleRideConfirmedState);
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).stream()
                .anyMatch(text -> text.matches("Your ride on Mon .* is booked: pickup between 09:00 and 09:30")));
        // Prebooking sends both the validate request and the book request.
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/preschedule/validate"));
        assertTrue(Screens.log(), Screens.log().contains("POST /ride/preschedule/book"));
        done(activity);

        // The same slot once more: the server refuses it, and its OK goes back to setting the trip.
        askForProposals(activity, map, VILLA_MARINA, SEA_TERMINAL);
        // The schedule button shows the time chosen last.
        Screens.tap(activity, "Mon");
        // The wheel is set to the same Monday 9:00 slot, so the server finds the rider already
        // booked.
        Screens.views(activity.getWindow().getDecorView(), WheelTimePicker.class, new ArrayList<>()).get(0).selectClosestStartTime(nextMondayAt(9).getTime());
        Screens.tap(activity, "Set pickup time");
        confirm(activity);
        Screens.show(activity, "overbooked");
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).stream().anyMatch(text -> text.matches("You already have a ride booked at Mon .* 09:00")));
        Screens.tap(activity, "OK");
        Screens.show(activity, "overbooked-ok");
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        // Once the refusal is closed, the proposal buttons are gone from the screen.
        assertFalse(activity.findViewById(R.id.rlProposalButtonsContainer).isShown());
    }

    /** The confirmation's Done, drawn over the map, leaves it for the idle map. */
    private static void done(MapActivityKt activity) throws Exception {
        // The screen is recomposed before the click so Done can be found, and after it so the
        // checks below read the idle map.
        Screens.recompose(activity);
        Screens.click(activity, "Done");
        Screens.recompose(activity);
        Screens.show(activity, "done");
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Set pickup"));
        // No confirmation text may remain after Done.
        assertFalse(Screens.texts(activity).toString(), Screens.texts(activity).stream().anyMatch(text -> text.startsWith("Your ride on")));
    }

    @Test
    public void bookARecurringRideOnChosenWeekdays() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        // On the timeslots the rider turns the wheel to Monday 11:00, repeats it every week and picks Monday and Wednesday.
        Screens.tap(activity, "Schedule");
        // The wheel goes to the slot nearest Monday 11:00, away from the 9:00 slot the prebooking
        // test uses.
        Screens.views(activity.getWindow().getDecorView(), WheelTimePicker.class, new ArrayList<>()).get(0).selectClosestStartTime(nextMondayAt(11).getTime());
        Screens.click(activity, "Every week on chosen days");
        // Only the day list's laid-out children are walked; each whose label reads Mon or Wed is
        // tapped once to select it.
        RecyclerView days = Screens.views(activity.getWindow().getDecorView(), RecurringRideDaysRecyclerView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = days.getChildAt(i).findViewById(R.id.tvDay);
            if (List.of("Mon", "Wed").contains(day.getText().toString())) {
                day.performClick();
            }
        }
        Screens.show(activity, "recurring");
        Screens.tap(activity, "Set pickup time");
        confirm(activity);

        // The series runs as long as timeslots are offered (two weeks): its first ride, and more on those days.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).stream()
                .anyMatch(text -> text.matches("Your ride on Mon .* is booked: .*, and [1-9] more ride\\(s\\) in the series")));
        // The server is asked directly for the rider's next prescheduled rides, and the last
        // series in the answer is taken as the one just booked.
        JsonNode series = Screens.post("/ride/preschedule/next", "{\"who_am_i\": " + who + "}").path("prescheduled_recurring_series");
        JsonNode booked = series.get(series.size() - 1).path("prescheduled_recurring_series_details");
        assertEquals("D", booked.path("recurring_series_type").asText());
        // The chosen days come back as a JSON array, in week order.
        assertEquals("[\"Mon\",\"Wed\"]", booked.path("week_days").toString());

        // The confirmation offers the trip details: the map goes idle and the series' first ride shows.
        Screens.recompose(activity);
        Screens.click(activity, "View trip details");
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        // The screen the details button started is opened by hand, so its texts can be read.
        Activity details = Screens.follow(activity);
        Screens.show(details, "series-trip-details");
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).containsAll(List.of("Board at Villa Marina", "Get off at Sea Terminal")));
    }

    @Test
    public void backFromTheProposalsChangesTheDropOff() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);

        // Back goes to setting the drop-off, where the rider picks another.
        activity.onBackPressed();
        Screens.settle();
        Screens.show(activity, "back-to-dropoff");
        // Back must not close the map screen.
        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof SetDestinationState);
        map.drag(DOUGLAS_HEAD);
        Screens.settle();
        // After the drag, the new drop-off's address must be shown.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Douglas Head Road, Douglas, Isle of Man"));
        tap(activity, R.id.btnSetDestination);

        State<?> state = TripStateMachine.getInstance().getState();
        assertTrue(state.toString(), state instanceof ProposalsListState);
        // The proposals must now be for the new drop-off, compared as a Google LatLng.
        assertEquals(DOUGLAS_HEAD, ((ProposalStatePayload) state.getPayload()).getDestinationLatLng().getGoogleStyleLatLng());
        assertEquals(2, proposals(activity).size());
    }

    @Test
    public void aProposalErrorShowsTheAppsDialog() throws Exception {
        TestMap map = new TestMap();
        // The drop-off is 0.0005 degrees of latitude, about 56 m, north of the pickup; this test
        // expects the server to answer it with the proposal error.
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA,
                new LatLng(VILLA_MARINA.latitude + 0.0005, VILLA_MARINA.longitude));

        Screens.show(activity, "proposal-error");
        // The error view is found by its tag, so the check doesn't rely on the error's wording.
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("proposal_api_error"));
        assertTrue(proposals(activity).isEmpty());

        // Its OK leaves the proposals for the map.
        Screens.tap(activity, "OK");
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("proposal_api_error"));
    }

    /** Proposals that the server fails can be asked for again once their error is closed by a tap beside it. */
    @Test
    public void aProposalErrorClosedByATapOutsideLetsTheRiderAskAgain() throws Exception {
        // Only the first proposals request fails; the second one asked below succeeds.
        Screens.server().failNext("/ride/proposals");
        TestMap map = new TestMap();
        MapActivityKt activity = askForProposals(openMap(map), map, VILLA_MARINA, SEA_TERMINAL);
        View error = activity.findViewById(android.R.id.content).findViewWithTag("proposal_api_error");
        assertNotNull(Screens.texts(activity).toString(), error);

        // The rider taps the dimmed map above the sheet, and sets the drop-off again.
        Screens.touch(error, error.getWidth() / 2f, 10);
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("proposal_api_error"));
        // The drop-off is still set, so the set button alone asks again.
        tap(activity, R.id.btnSetDestination);
        assertEquals(2, proposals(activity).size());
    }

    @Test
    public void aDropOffOutsideTheAreaGetsTheServersAnnouncementWhoseButtonOpensItsPage() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = openMap(map);
        // Only the pickup is set on the map; the drop-off comes from the address search below.
        map.drag(VILLA_MARINA);
        Screens.settle();
        tap(activity, R.id.btnConfirmOrigin);
        // The drop-off is searched as Airport through the address test's helper, using the
        // destination input and its text field.
        MapAddressTest.search(activity, R.id.rlDestinationInput, R.id.etDestination, "Airport");

        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).toString(),
                Screens.texts(ShadowDialog.getLatestDialog()).contains("Outside our service area"));
        // Its OK goes back to setting the drop-off.
        Screens.clickInDialog("OK");
        Screens.show(activity, "outside-ok");
        assertTrue(String.valueOf(TripStateMachine.getInstance().getState()), TripStateMachine.getInstance().getState() instanceof IdleState);
        assertFalse(activity.findViewById(R.id.rlProposalButtonsContainer).isShown());

        // The same search brings the announcement back, and this time its Learn more button is
        // used.
        MapAddressTest.search(activity, R.id.rlDestinationInput, R.id.etDestination, "Airport");
        Screens.clickInDialog("Learn more");
        Intent page = Screens.next(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Learn more opens a view intent for the page ending /pages/faq, and no proposals were
        // ever shown.
        assertTrue(page.getDataString(), page.getDataString().endsWith("/pages/faq"));
        assertTrue(proposals(activity).isEmpty());
    }
}
