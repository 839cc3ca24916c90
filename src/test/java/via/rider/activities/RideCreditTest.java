package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import isleofman.rider.R;
import riderserver.RiderServer;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.components.CheckableImageView;

@RunWith(RiderTestRunner.class)
public class RideCreditTest {

    @Test
    public void theRiderSetsAutoRefillAndBuysRideCreditWhichTheBillingServiceLeavesUnpaid() throws Exception {
        BillingTest.logIn();
        // The side menu's RIDE_CREDIT item opens the screen with this intent.
        RideCreditActivity screen = Screens.start(RideCreditActivity.class, new Intent(RuntimeEnvironment.getApplication(), RideCreditActivity.class));
        RecyclerView options = screen.findViewById(R.id.purchase_options_list);
        Screens.waitFor("the purchase options", ignored -> {
            options.measure(0, 0);
            options.layout(0, 0, 1080, 4000);
            return options.getChildCount() == 3;
        });
        Screens.show(screen, "ride-credit");
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("£10.00"));

        CheckableImageView autoRefill = screen.findViewById(R.id.billing_auto_refill);
        autoRefill.performClick();
        Screens.settle();
        assertEquals("Auto-refill is on", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor("auto-refill on", ignored -> Screens.log().contains("POST /payment/auto_refill"));
        Screens.settle();
        assertTrue(autoRefill.isChecked());

        options.getChildAt(0).findViewById(R.id.purchase_options_card_view).performClick();
        Screens.settle();
        assertEquals("Buy £11.00 of ride credit for £10.00?", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor("the purchase answered", ignored -> Screens.log().contains("POST /payment/purchase"));
        Screens.settle();
        String answer = BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer, answer.contains("was not completed"));
        assertTrue(Screens.log().contains("unpaid (the billing service does not charge)"));
    }

    @Test
    public void aPaidPurchaseAddsTheCreditToTheBalance() throws Exception {
        RiderServer server = BillingTest.logIn();
        server.setBillingPays(true);
        try {
            RideCreditActivity screen = Screens.start(RideCreditActivity.class, new Intent(RuntimeEnvironment.getApplication(), RideCreditActivity.class));
            RecyclerView options = screen.findViewById(R.id.purchase_options_list);
            Screens.waitFor("the purchase options", ignored -> {
                options.measure(0, 0);
                options.layout(0, 0, 1080, 4000);
                return options.getChildCount() == 3;
            });
            TextView balance = screen.findViewById(R.id.ride_credit_balance);
            String before = balance.getText().toString();

            options.getChildAt(1).findViewById(R.id.purchase_options_card_view).performClick();
            Screens.settle();
            assertEquals("Buy £23.00 of ride credit for £20.00?", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
            Screens.waitFor("the purchase answered", ignored -> Screens.log().contains("POST /payment/purchase"));
            assertEquals("You bought £23.00 of ride credit", BillingTest.answerDialog(DialogInterface.BUTTON_POSITIVE));
            long pence = Math.round(Double.parseDouble(before.replaceAll("[^0-9.]", "")) * 100) + 2300;
            assertEquals(String.format("£%d.%02d", pence / 100, pence % 100), balance.getText().toString().trim());
        } finally {
            server.setBillingPays(false);
        }
    }
}
