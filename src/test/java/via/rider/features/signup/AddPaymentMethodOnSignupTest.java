package via.rider.features.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.MapActivityKt;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.creditcard.CreditCardInputView;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.model.AccountInfoParcel;

@RunWith(RiderTestRunner.class)
public class AddPaymentMethodOnSignupTest {

    /** The extras that the sign-up screen hands on once the new rider's details are checked. */
    private static Intent signUpIntent(String email, String phone) {
        Bundle extras = new Bundle();
        extras.putParcelable("via.rider.activities.CreditCardActivity.ACCOUNT_INFO",
                new AccountInfoParcel("Bea", "Kelly", email, phone, "password2", null, null, null, BillingType.MANDATORY));
        extras.putSerializable("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", new PhoneDetails("IM", phone, "44"));
        extras.putSerializable("via.rider.activities.CreditCardActivity.EXTRA_CONSENT_TYPES", new HashMap<String, String>());
        return AddPaymentMethodOnSignupActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), extras);
    }

    private static void type(CreditCardInputView card, String number, String expiry, String cvv) {
        ((EditText) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).setText(number);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).setText(expiry);
        ((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText(cvv);
    }

    @Test
    public void aNewRiderAddsACardAtTheEndOfSignUpAndReachesTheMap() throws Exception {
        Screens.server();
        AddPaymentMethodOnSignupActivityKt screen = Screens.start(AddPaymentMethodOnSignupActivityKt.class,
                signUpIntent("bea.kelly@rider.example", "+447624000222"));
        AvailablePaymentMethodsView methods = screen.findViewById(R.id.llPaymentMethods);
        Screens.waitFor("the payment methods", ignored -> methods.getVisibility() == View.VISIBLE);
        assertTrue(Screens.log().contains("POST /payment/available_methods"));
        ((RadioButton) ((ViewGroup) methods.getChildAt(0)).getChildAt(0)).performClick();
        Screens.settle();
        Screens.show(screen, "signup-payment");
        View save = screen.findViewById(R.id.btnSaveBilling);
        CreditCardInputView card = methods.getCreditCardView();

        // an empty field, then an expired card: the save button stays off and says why
        type(card, "4111111111111111", "", "123");
        assertFalse(save.isEnabled());
        assertEquals("Save, disabled. The card details are not valid", save.getContentDescription().toString());
        type(card, "4111111111111111", "0120", "123");
        assertFalse(save.isEnabled());
        assertEquals("Save, disabled. The expiration date is not valid. Check the expiration date", save.getContentDescription().toString());

        type(card, "4111111111111111", "1230", "123");
        assertTrue(save.isEnabled());
        save.performClick();
        Screens.waitFor("the account", ignored -> Screens.log().contains("POST /account/rider/create"));
        Intent next = Screens.next(screen);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.log(), Screens.log().contains(": Card ending 1111"));
    }
}
