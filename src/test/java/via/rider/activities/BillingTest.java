/*
 * Drives the payment methods screen, reached through the map's side menu, the way the rider does.
 * It checks both what the screen shows and which requests appear in Screens.log. openFromMenu
 * gives the screen, tapRow finds and taps a row of its card list, and answerDialog closes the
 * dialog that follows. enterCard combines these with the card form. One test adds two cards,
 * changes the default and removes the first card; the other feeds invalid cards and checks that
 * none is sent.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.fragments.NavigationDrawerFragmentTest;

@RunWith(RiderTestRunner.class)
public class BillingTest {

    /** The known rider opens the app on the map, then the side menu's item; answers the screen it opens. */
    static Activity openFromMenu(String item) throws Exception {
        // Each call opens the map with a fresh TestMap and then picks the item through the drawer
        // test's helper.
        return NavigationDrawerFragmentTest.openScreen(MapScreenTest.openMap(new TestMap()), item);
    }

    /** Taps the row of the payment method list that shows the text, or one of its actions. */
    static void tapRow(Activity screen, String text, int viewIndex) {
        // The rows are read from the card list, checked again on each poll of waitFor.
        RecyclerView list = screen.findViewById(R.id.rvCards);
        // A one-element array, so the lambda can hand the matched row back out.
        ViewGroup[] row = new ViewGroup[1];
        Screens.waitFor("a row " + text, ignored -> {
            // Each poll measures the list and lays it out at 1080 by 4000 pixels before reading
            // its children, so rows bound since the last poll are counted.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) list.getChildAt(i);
                // Only the row's second child is matched, so text elsewhere in a row never selects
                // it.
                if (((TextView) child.getChildAt(1)).getText().toString().contains(text)) {
                    row[0] = child;
                    return true;
                }
            }
            return false;
        });
        // A negative index only waits for the row and settles. 0 taps the row itself, and a
        // positive index taps that child of the row: in the tests below, 3 offers the card as
        // default and 4 removes it.
        if (viewIndex >= 0) {
            (viewIndex == 0 ? row[0] : row[0].getChildAt(viewIndex)).performClick();
        }
        Screens.settle();
    }

    /** Answers the dialog on screen with the button, and returns its message. */
    static String answerDialog(int button) {
        // Waits for the latest dialog to be showing, then reads its message before the click
        // dismisses it.
        Screens.waitFor("a dialog", ignored -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        Screens.settle();
        return message;
    }

    /** Adds a card through the billing screen's card form, as the rider types it. */
    static Activity enterCard(Activity billing, String number, String expiry, String cvv) {
        // Robolectric only records the intent the add row starts, so the form is started by hand
        // with that same intent.
        tapRow(billing, "Add a payment method", 0);
        Intent add = Screens.next(billing);
        Activity form = Screens.start(EditPaymentMethodsActivity.class, add);
        // The form's views are reached by position. The card input is the content view's first
        // grandchild; its first child holds the number field, and its second holds expiry then
        // CVV. A layout change breaks these casts.
        CreditCardInputView card = (CreditCardInputView) ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((EditText) ((ViewGroup) ((ViewGroup) card.getChildAt(0))).getChildAt(0)).setText(number);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText(expiry);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText(cvv);
        // Expiry is four digits, month then year, so 1230 is December 2030 and 1330 asks for a
        // month 13.
        form.findViewById(R.id.btnCreate).performClick();
        // The wait ends either way: a finishing form means the card was saved, and a showing
        // dialog means it was refused.
        Screens.waitFor("the card saved", ignored -> form.isFinishing()
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (form.isFinishing()) {
            // A saved form's result code and intent are delivered to the billing screen as a
            // started-for-result activity's would be, so the list can refresh.
            shadowOf(billing).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            Screens.settle();
        }
        // The form is returned so callers can check whether it finished.
        return form;
    }

    @Test
    public void theRiderAddsAVisaAndAMastercardKeepsTheDefaultSetsTheSecondAndRemovesTheFirst() throws Exception {
        Activity billing = openFromMenu("Payment");

        // Each card saves, and the follow-up question about the default is answered No both times.
        for (String number : new String[] {"4111111111111111", "5555555555554444"}) {
            assertTrue(enterCard(billing, number, "1230", "123").isFinishing());
            assertEquals("Set this card as your default payment method?", answerDialog(DialogInterface.BUTTON_NEGATIVE));
        }
        // The index -1 only lays out the list, so the texts read next include every row.
        tapRow(billing, "Add a payment method", -1);
        Screens.show(billing, "billing-two-cards");
        // Joining with " | " lets one pattern check the order of texts across rows.
        String shown = String.join(" | ", Screens.texts(billing));
        // The Visa stays the default: only the Mastercard offers to become it.
        assertTrue(shown, shown.matches(".*Visa ending 1111 [^|]* \\| Remove \\| Mastercard ending 4444 [^|]* \\| Set as default \\| Remove .*"));

        // Child 3 of the Mastercard row asks to make it the default.
        tapRow(billing, "4444", 3);
        assertEquals("Set this as your default payment method?", answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Screens.log().contains("POST /account/rider/persona/update"));
        // Any dialogs after setting the default are accepted and printed, so the test doesn't
        // depend on how many follow.
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== then: " + answerDialog(DialogInterface.BUTTON_POSITIVE));
        }

        // Child 4 of the Visa row asks to remove it.
        tapRow(billing, "1111", 4);
        assertEquals("Remove the card ending in 1111?", answerDialog(DialogInterface.BUTTON_POSITIVE));
        // Removal is polled in the request log rather than checked once.
        Screens.waitFor("the card removed", ignored -> Screens.log().contains("POST /payment/method/delete"));
        tapRow(billing, "Add a payment method", -1);
        Screens.show(billing, "billing");
        shown = String.join(" | ", Screens.texts(billing));
        // With the Mastercard now the default, no Set as default sits between its Remove and the
        // add row.
        assertTrue(shown, shown.contains("4444 | Remove | Add a payment method"));
        assertFalse(shown, shown.contains("1111"));
    }

    @Test
    public void anExpiredCardOrAnEmptyFieldGetsTheCardErrorAndIsNotSent() throws Exception {
        Activity billing = openFromMenu("Payment");
        String[][] cards = {
                {"4111111111111111", "0120", "123"},   // expired
                {"4111111111111111", "1230", ""},      // no CVV
                {"4111111111111112", "1230", "123"},   // fails the checksum
                {"41111111111", "1230", "123"},        // too short
                {"4111111111111111", "1330", "123"}};  // no such month
        // Each refused card leaves the form open with the error dialog. The form is finished by
        // hand so that the next card gets a new form started from the billing screen.
        for (String[] card : cards) {
            Activity form = enterCard(billing, card[0], card[1], card[2]);
            assertFalse(form.isFinishing());
            assertEquals("This card isn't valid. Please check the details.", answerDialog(DialogInterface.BUTTON_POSITIVE));
            form.finish();
        }
        // None of the five cards reached the add endpoint.
        assertFalse(Screens.log().contains("POST /payment/method/add"));
    }
}
