/*
 * Drives the ride-credit screen against the test server, from the map's side menu to the server's
 * account record. openRideCredit opens the screen and waits until its purchase list has laid out
 * three rows, and both tests start from it. The first test turns auto-refill on, checks that the
 * server stored it, then buys credit that the billing service leaves unpaid. The second switches
 * the server to paying, buys credit and checks that the balance grew by the amount bought. It sets
 * billing back to unpaid in a finally block, the state the first test relies on without setting
 * it.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import riderserver.RiderServer;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.components.CheckableImageView;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.repository.repository.RepositoriesContainer;

@RunWith(RiderTestRunner.class)
public class RideCreditTest {

    /** The side menu's Ride credit item opens the screen; answers it once its purchase options show. */
    static RideCreditActivity openRideCredit() throws Exception {
        // The cast fails with a ClassCastException if the menu item opens some other activity.
        RideCreditActivity screen = (RideCreditActivity) BillingTest.openFromMenu("Ride credit");
        RecyclerView options = screen.findViewById(R.id.purchase_options_list);
        Screens.waitFor("the purchase options", ignored -> {
            // The list is measured and laid out by hand on each poll because a RecyclerView
            // creates its row views only during layout, so without this getChildCount would stay
            // zero. The 4000-pixel height leaves room for every row.
            options.measure(0, 0);
            options.layout(0, 0, 1080, 4000);
            return options.getChildCount() == 3;
        });
        return screen;
    }

    @Test
    public void theRiderSetsAutoRefillAndBuysRideCreditWhichTheBillingServiceLeavesUnpaid() throws Exception {
        RideCreditActivity screen = openRideCredit();
        Screens.show(screen, "ride-credit");
        // Joining the texts with " | " lets one contains check match a run of neighbouring texts
        // in screen order, and the failure message then shows everything on screen.
        String shown = String.join(" | ", Screens.texts(screen));
        assertTrue(shown, shown.contains("£ | 11.00 | £11.00 of ride credit | £10.00 | £ | 23.00"));

        // The rider's finger on the box: a disabled box would ignore it.
        CheckableImageView autoRefill = screen.findViewById(R.id.billing_auto_refill);
        Screens.touch(autoRefill, autoRefill.getWidth() / 2f, autoRefill.getHeight() / 2f);
        // answerDialog presses the given button, and its returned text must equal this
        // confirmation exactly.
        assertEquals("Auto-refill is on", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
        Screens.settle();
        assertTrue(autoRefill.isChecked());
        // The credentials come from the app's own repository, so the server query below is made as
        // the rider who is signed in.
        WhoAmI who = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
        // The account is read back from the server, so this proves that the toggle reached the
        // server and not only the checkbox.
        assertTrue(Screens.post("/account/rider/get", ProfileTest.Rider.whoAmI(who.getId(), who.getAuthToken()))
                .path("rider_account").path("account_balance").path("do_auto_refill").asBoolean());

        Screens.click(screen, "£11.00 of ride credit");
        assertEquals("Buy £11.00 of ride credit for £10.00?", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
        // The result dialog is answered only after the purchase request shows in the server log
        // and the UI has settled.
        Screens.waitFor("the purchase answered", ignored -> Screens.log().contains("POST /payment/purchase"));
        Screens.settle();
        String answer = BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Without setBillingPays(true) the server does not charge, so the result dialog must
        // report that the purchase did not go through.
        assertTrue(answer, answer.contains("was not completed"));
        assertTrue(Screens.log().contains("unpaid (the billing service does not charge)"));
    }

    @Test
    public void aPaidPurchaseAddsTheCreditToTheBalance() throws Exception {
        RiderServer server = Screens.server();
        // Billing is switched to paying for this test only. The finally block below switches it
        // back even when an assertion fails.
        server.setBillingPays(true);
        try {
            RideCreditActivity screen = openRideCredit();
            TextView balance = screen.findViewById(R.id.ride_credit_balance);
            // The balance is captured as shown before the purchase, currency sign included.
            String before = balance.getText().toString();

            Screens.click(screen, "£23.00 of ride credit");
            assertEquals("Buy £23.00 of ride credit for £20.00?", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
            Screens.waitFor("the purchase answered", ignored -> Screens.log().contains("POST /payment/purchase"));
            assertEquals("You bought £23.00 of ride credit", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
            // All characters except digits and dots are stripped, then the amount is converted to
            // pence and 2300 is added for the £23.00 bought. For example, "£12.50" becomes
            // "12.50", then 1250 pence, then 3550. Rounding keeps float error, as in 0.29 * 100,
            // from dropping a penny.
            long pence = Math.round(Double.parseDouble(before.replaceAll("[^0-9.]", "")) * 100) + 2300;
            // The pence are formatted back with two digits, so 3550 gives "£35.50" and 3505 gives
            // "£35.05".
            assertEquals(String.format("£%d.%02d", pence / 100, pence % 100), balance.getText().toString().trim());
        } finally {
            server.setBillingPays(false);
        }
    }
}
