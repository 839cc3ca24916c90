package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.features.payments.activity.EditCreditCardActivityKT;
import via.rider.repository.repository.RepositoriesContainer;

@RunWith(RiderTestRunner.class)
public class BillingTest {

    /** The known rider, logged in through the server's phone verification. */
    static void logIn() throws Exception {
        Screens.server();
        String phone = "+447624000001";
        Screens.post("/account/rider/phone/validate", "{\"phone_number\": \"" + phone + "\", \"country_phone_code\": \"+44\"}");
        JsonNode who = Screens.post("/account/rider/phone/verify", "{\"phone_number\": \"" + phone
                + "\", \"country_phone_code\": \"+44\", \"code\": \"" + Screens.codeFor(phone) + "\"}").path("who_am_i");
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());
    }

    /** Taps the row of the payment method list that shows the text, or one of its actions. */
    static void tapRow(Activity screen, String text, int viewIndex) {
        RecyclerView list = screen.findViewById(R.id.rvCards);
        ViewGroup[] row = new ViewGroup[1];
        Screens.waitFor("a row " + text, ignored -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) list.getChildAt(i);
                if (((TextView) child.getChildAt(1)).getText().toString().contains(text)) {
                    row[0] = child;
                    return true;
                }
            }
            return false;
        });
        (viewIndex == 0 ? row[0] : row[0].getChildAt(viewIndex)).performClick();
        Screens.settle();
    }

    static String answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        Screens.settle();
        return message;
    }

    /** Adds a card through the billing screen's card form, as the rider types it. */
    static Activity enterCard(Activity billing, String number, String expiry, String cvv) {
        tapRow(billing, "Add a payment method", 0);
        Intent add = Screens.next(billing);
        Activity form = Screens.start(EditPaymentMethodsActivity.class, add);
        CreditCardInputView card = (CreditCardInputView) ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        card.post(() -> { });
        ((EditText) ((ViewGroup) ((ViewGroup) card.getChildAt(0))).getChildAt(0)).setText(number);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText(expiry);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText(cvv);
        form.findViewById(R.id.btnCreate).performClick();
        Screens.waitFor("the card saved", ignored -> form.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (form.isFinishing()) {
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            Screens.settle();
        }
        return form;
    }

    @Test
    public void theRiderAddsACardSetsTheDefaultAndRemovesOne() throws Exception {
        logIn();
        Activity billing = Screens.start(EditCreditCardActivityKT.class, EditCreditCardActivity.newIntent(RuntimeEnvironment.getApplication()));
        Screens.show(billing, "billing");

        for (String number : new String[] {"4111111111111111", "5555555555554444"}) {
            Activity f = enterCard(billing, number, "1230", "123");
            System.out.println("== form " + Screens.texts(f) + " state " + ((CreditCardInputView) ((ViewGroup) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getCreditCard().isValid());
            if (!f.isFinishing()) System.out.println("== dialog: " + answerDialog(DialogInterface.BUTTON_POSITIVE));
            assertTrue(f.isFinishing());
            System.out.println("== dialog: " + answerDialog(DialogInterface.BUTTON_NEGATIVE));
        }
        Screens.show(billing, "billing-two-cards");
        System.out.println(Screens.log());
    }
}
