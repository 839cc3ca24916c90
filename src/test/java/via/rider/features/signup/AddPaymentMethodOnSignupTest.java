/*
 * Signs a new rider up through the login flow, picks the first payment method offered once the
 * list is shown, then fills the card form three times: with a blank expiry, with an expired date
 * and with a valid date. After each fill the test checks whether the save button is enabled and
 * what its spoken description says, and it submits only the valid card. The helper writes into the
 * card view's fields by their position, so each call replaces all three values. The test ends by
 * checking the account creation request, the map as the next screen and the saved card in the log.
 */
package via.rider.features.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.LoginTest;
import via.rider.activities.MapActivityKt;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.creditcard.CreditCardInputView;

@RunWith(RiderTestRunner.class)
public class AddPaymentMethodOnSignupTest {

    /**
     * Fields are found by position: the first child row holds the card number, and the second
     * holds the expiry and then the CVV. A different layout makes these casts throw.
     */
    private static void type(CreditCardInputView card, String number, String expiry, String cvv) {
        ((EditText) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).setText(number);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText(expiry);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText(cvv);
    }

    @Test
    public void aNewRiderAddsACardAtTheEndOfSignUpAndReachesTheMap() throws Exception {
        Screens.server();
        Activity screen = LoginTest.signUp("7624000222", "Bea", "Kelly", "bea.kelly@rider.example");
        assertFalse("the SEPA sheet stays closed", Screens.texts(screen).contains("Add SEPA direct debit"));
        AvailablePaymentMethodsView methods = screen.findViewById(R.id.llPaymentMethods);
        Screens.waitFor("the payment methods", ignored -> methods.getVisibility() == View.VISIBLE);
        assertTrue(Screens.log().contains("POST /payment/available_methods"));
        ((RadioButton) ((ViewGroup) methods.getChildAt(0)).getChildAt(0)).performClick();
        Screens.settle();
        Screens.show(screen, "signup-card");
        View save = screen.findViewById(R.id.btnSaveBilling);
        CreditCardInputView card = methods.getCreditCardView();

        // an empty field, then an expired card: the save button stays off and says why
        type(card, "4111111111111111", "", "123");
        assertFalse(save.isEnabled());
        assertEquals("Save, disabled. The card details are not valid", save.getContentDescription().toString());
        // "0120" is the expired case the comment above describes, and "1230" below is the one the
        // form accepts.
        type(card, "4111111111111111", "0120", "123");
        assertFalse(save.isEnabled());
        assertEquals("Save, disabled. The expiration date is not valid. Check the expiration date", save.getContentDescription().toString());

        type(card, "4111111111111111", "1230", "123");
        assertTrue(save.isEnabled());
        save.performClick();
        Screens.waitFor("the account", ignored -> Screens.log().contains("POST /account/rider/create"));
        Intent next = LoginTest.nextScreen(screen);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        // The card number's last four digits, 1111, must come back in the log as the name of the
        // saved method.
        assertTrue(Screens.log(), Screens.log().contains(": Visa ending 1111"));
    }
}
