/*
 * Tests the ride history list and the screens it opens, after a ride that the server has run to
 * its end. openAfterARide signs up a new rider, asks for proposals, accepts the first and sends
 * ten heartbeats before any screen opens. It then keeps the first payment event in the event field
 * and waits for the history list to show the pickup. Each test passes its own phone number, so no
 * two tests share an account. The stored event supplies the amounts and the ride id that the
 * checks compare against.
 */
package via.rider.features.history.list.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import isleofman.rider.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.support.SupportActionActivity;
import via.rider.features.history.details.RideHistoryDetailsActivity;
import via.rider.frontend.entity.history.PaymentEvent;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HistoryActivityTest {

    /**
     * The rider's who_am_i as raw JSON text, spliced straight into each request body.
     */
    private String who;
    /**
     * The first entry of the rider's payment history, read once the ride has ended.
     */
    private JsonNode event;

    /** A new rider rides from the Sea Terminal to the TT Grandstand; the server moves the ride on with heartbeats until it ends. */
    private HistoryActivity openAfterARide(String phone) throws Exception {
        Screens.server();
        who = Screens.newRider(phone);
        JsonNode proposals = Screens.post("/ride/proposals", "{\"who_am_i\": " + who + ", \"ride_request\": {"
                + "\"origin\": {\"latlng\": {\"lat\": 54.1462, \"lng\": -4.4776}},"
                + " \"destination\": {\"latlng\": {\"lat\": 54.1676, \"lng\": -4.4816}}, \"n_passengers\": 1}}");
        Screens.post("/ride/proposal/accept", "{\"who_am_i\": " + who + ", \"proposal_id\": "
                + proposals.path("proposals").path(0).path("proposal").path("proposal_id") + "}");
        // These heartbeats come from the test itself, before the app opens, so the ride is over by
        // the time history is read.
        for (int beat = 0; beat < 10; beat++) {
            Screens.post("/ride/heartbeat", "{\"who_am_i\": " + who + "}");
        }
        event = Screens.post("/account/rider/payment_history", "{\"who_am_i\": " + who + "}").path("payment_events").path(0);
        Screens.openApp();
        // The side menu's "History" item opens the screen with a plain intent.
        HistoryActivity history = Screens.start(HistoryActivity.class, new Intent());
        // The list is recomposed and checked again on each try until the pickup name appears.
        Screens.waitFor("the history", v -> {
            Screens.recompose(history);
            return Screens.texts(history).contains("Sea Terminal");
        });
        return history;
    }

    @Test
    public void theHistoryListsAFinishedRideAndOpensItsDetails() throws Exception {
        HistoryActivity history = openAfterARide("+447624000141");
        // The amount the server gives for the payment must be shown on the list row.
        assertTrue(Screens.texts(history).toString(), Screens.texts(history).containsAll(List.of("Sea Terminal", event.path("amount_str").asText())));

        Screens.click(history, "Sea Terminal");
        // Opens whatever activity the tap on the row started.
        Activity details = Screens.follow(history);

        assertEquals(RideHistoryDetailsActivity.class, details.getClass());
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).containsAll(List.of("Sea Terminal", "TT Grandstand")));
    }

    @Test
    public void aSupportActionIsSentAboutAPastRide() throws Exception {
        HistoryActivity history = openAfterARide("+447624000142");
        Screens.click(history, "Sea Terminal");
        Activity details = Screens.follow(history);

        Screens.click(details, details.getString(R.string.contact_via));
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).containsAll(List.of("Lost an item", "Question about the fare")));
        Screens.click(details, "Lost an item");
        Activity action = Screens.follow(details);
        assertEquals(SupportActionActivity.class, action.getClass());
        assertTrue(Screens.texts(action).toString(), Screens.texts(action).contains("Lost an item?"));

        Screens.click(action, "Send");
        // The ride id is taken from the payment event, so the log line ties the lost-item action
        // to this very ride.
        long rideId = event.path("ride_history_details").path("ride_id").asLong();
        assertTrue(Screens.log(), Screens.log().contains(": lost_item about ride " + rideId));
    }

    @Test
    public void aSepaChargeWithoutAMethodNameShowsItsAmountAndWhereItWasCharged() throws Exception {
        HistoryActivity history = openAfterARide("+447624000143");
        // The copy keeps the stored event unchanged; the details screen is then started straight
        // from the edited copy rather than from a tap on the list.
        ObjectNode sepa = event.deepCopy();
        sepa.put("payment_method_type", 8).remove("payment_method_name");
        PaymentEvent charge = new ObjectMapper().treeToValue(sepa, PaymentEvent.class);
        RideHistoryDetailsActivity.start(history, charge, charge.getRideHistoryDetails(), false);
        Activity details = Screens.follow(history);

        // With no method name, the screen shows the direct amount together with the SEPA label.
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).containsAll(List.of(
                event.path("direct_amount_str").asText(), details.getString(R.string.history_details_charged_to_sepa))));
    }
}
