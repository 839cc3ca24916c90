/*
 * Walks to the phone login screen and checks its country code picker and phone field. One test
 * goes from the welcome screen through the Log in button and the login method chooser, then types
 * a number, which enables the toolbar button. The other opens the country search from the picker,
 * picks a country and hands the search's result back to the login screen by hand.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.features.splash.SplashActivityKt;

/** The phone login screen, drawn with the design system's country code picker and text field. */
@RunWith(RiderTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginScreenTest {
    /**
     * Suffix that the picker's text carries after the country name and code, in the texts Screens
     * collects.
     */
    private static final String PICKER_HINT = ", Tap to select country code";

    @Test
    public void logInFromTheWelcomeScreenShowsThePlatformCountrysCodeAndThePhoneField() throws Exception {
        Screens.server();
        SplashActivityKt welcome = Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN));
        Screens.follow(welcome);
        Screens.tap(welcome, "Log in");
        Activity chooser = Screens.follow(welcome);
        Screens.tap(chooser, "Phone number");
        LoginPhoneActivity login = (LoginPhoneActivity) Screens.follow(chooser);
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).containsAll(List.of("Isle of Man +44" + PICKER_HINT, "Phone number")));
        // The toolbar button stays disabled while the phone field is empty; typing the number
        // below enables it.
        assertEquals(false, login.findViewById(R.id.toolbar_button).isEnabled());

        Screens.type(login, "7624000001");

        Screens.show(login, "phone-login");
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).contains("7624000001"));
        assertEquals(true, login.findViewById(R.id.toolbar_button).isEnabled());
    }

    @Test
    public void aCountryPickedFromTheListReplacesTheCode() throws Exception {
        Screens.server();
        LoginPhoneActivity login = Screens.start(LoginPhoneActivity.class, new Intent());

        Screens.tap(login, "Isle of Man +44");
        // The intent the picker started is kept, so that the same request can carry the search's
        // result back.
        Intent request = Screens.next(login);
        CountrySearchActivity search = Screens.start(CountrySearchActivity.class, request);
        Screens.type(search, "Isle");
        // The country already chosen is listed with a check mark when its name matches the query.
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("✓ Isle of Man (+44)"));
        Screens.type(search, "United States");
        Screens.tap(search, "United States (+1)");
        assertTrue(search.isFinishing());
        // The search finished with a result, which is delivered here to the login screen with the
        // original request intent; settle then lets the picker redraw.
        shadowOf(login).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle();

        Screens.show(login, "phone-login-country");
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).contains("United States +1" + PICKER_HINT));
    }
}
