/*
 * Runs the login, phone-code and sign-up screens one after another under Robolectric, starting
 * from the splash activity. Each test checks both what the app shows and what the server logged,
 * read through Screens.log. The step helpers build each screen by walking the app's own navigation
 * (welcome, Log in, Phone number, code) and return the activity or intent reached, so tests, and
 * other test classes through the package-visible and public steps, can chain them. Typing and
 * clicking go through helpers that call Screens.settle after every action. A successful login is
 * judged by credentials saved in the repository, and account() asks the server with those
 * credentials.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import isleofman.rider.R;
import kotlin.jvm.functions.Function0;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.components.verification.InputCodeView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.consent_manager.activity.ConsentManagerIntroActivity;
import via.rider.features.signup.AddPaymentMethodOnSignupActivityKt;
import via.rider.features.splash.SplashActivityKt;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.repository.repository.RepositoriesContainer;

/**
 * Log in by phone and by e-mail, phone verification and sign-up, from the welcome screen, against
 * the stand-in server.
 */
@RunWith(RiderTestRunner.class)
public class LoginTest {
    /**
     * The known rider's phone number in full international form, the form codeFor is asked with.
     * The screens are typed with the local digits only, and "+44" is prefixed when asking for a
     * code.
     */
    private static final String ALICE_PHONE = "+447624000001";

    // Jobs

    @Test
    public void aNewPhoneGetsACodeAndTheNewRiderSignsUpAndLandsLoggedIn() throws Exception {
        // Each test calls Screens.server() before starting any screen. The log and codeFor calls
        // that follow read from it.
        Screens.server();
        // By the time signUp returns the payment screen, the phone must already have been sent a
        // code.
        Activity payment = signUp("7624555123", "Bob", "Kerruish", "bob@rider.example");
        assertTrue(Screens.log().contains("POST /account/rider/phone/send_code"));
        Screens.tap(payment, "Skip");

        assertOpensTheMap(Screens.next(payment));
        assertTrue(Screens.log(), Screens.log().contains("created: Bob Kerruish, +447624555123, bob@rider.example"));
        assertTrue(Screens.log(), Screens.log().contains("accepted: terms_of_use, privacy_policy; consent: {ANALYTICS=GRANTED, MARKETING=GRANTED, OPERATIONAL=GRANTED}"));
        assertEquals("Bob", account().path("rider_profile").path("name").path("first_name").asText());
        // Splitting on the request text gives one more piece than there are requests, so one
        // send_code makes two pieces and a count of 1.
        assertEquals("the verified phone gets no second code", 1, Screens.log().split("POST /account/rider/phone/send_code").length - 1);
    }

    @Test
    public void aKnownRiderLogsInByPhone() throws Exception {
        Screens.server();
        // logInByPhone answers the intent started after the code is entered. assertOpensTheMap
        // checks that it targets the map and that credentials were saved.
        assertOpensTheMap(logInByPhone(welcome(), "7624000001"));
        assertTrue(Screens.log().contains("logged in by phone " + ALICE_PHONE));
        assertEquals("alice@rider.example", account().path("rider_profile").path("contact").path("email").asText());
    }

    @Test
    public void aKnownRiderLogsInByEmailAndPassword() throws Exception {
        Screens.server();
        Activity login = loginScreen();
        type(login, R.id.emailLoginView, "alice@rider.example");
        type(login, R.id.passwordLoginView, "password1");
        click(login, R.id.toolbar_button);

        // An e-mail login goes back through the splash screen, which then starts the map.
        Activity splash = Screens.follow(login);
        assertEquals(SplashActivityKt.class, splash.getClass());
        assertOpensTheMap(Screens.next(splash));
        assertTrue(Screens.log().contains("logged in by e-mail alice@rider.example"));
        assertEquals(ALICE_PHONE, account().path("rider_profile").path("contact").path("phone").asText());
    }

    @Test
    public void aPromoCodeIsEnteredAndApplied() throws Exception {
        Screens.server();
        // The promo screen is started on its own with an empty intent. Apply stays off while the
        // field is empty.
        Activity promo = Screens.start(PromoCodeActivity.class, new Intent());
        View apply = promo.findViewById(R.id.toolbarDone);
        assertFalse(apply.isEnabled());

        ((TextView) promo.findViewById(R.id.promo_code_et)).setText("WELCOME5");
        apply.performClick();

        assertTrue(promo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
        // The entered code is returned under this extra key, with RESULT_OK.
        assertEquals("WELCOME5", shadowOf(promo).getResultIntent().getStringExtra("PromoCodeActivity.PROMOCODE.EXTRA"));
    }

    // Rules

    @Test
    public void aWrongCodeOrPasswordGetsTheServersMessageAndNoLogin() throws Exception {
        Screens.server();
        Activity code = submitPhone(phoneScreen(), "7624000001");
        String right = Screens.codeFor(ALICE_PHONE);
        // A wrong code of the same length is built by changing only the last digit: '0' becomes
        // '1' and any other digit becomes '0'. For example, 4821 becomes 4820 and 4820 becomes
        // 4821, so the length check still lets the app send it.
        enterCode(code, right.substring(0, right.length() - 1) + (right.charAt(right.length() - 1) == '0' ? '1' : '0'));
        assertEquals("The code is not correct. Check the SMS and try again.", dialogMessage());
        // No screen may follow a refused code.
        assertNull(shadowOf(code).getNextStartedActivity());

        Activity login = loginScreen();
        type(login, R.id.emailLoginView, "alice@rider.example");
        type(login, R.id.passwordLoginView, "password2");
        click(login, R.id.toolbar_button);
        assertEquals("The e-mail or password is not correct", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After both failures, nothing may have been saved as credentials.
        assertFalse(RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
    }

    @Test
    public void anEmptyFieldKeepsItsScreensButtonOffAndNamesTheField() throws Exception {
        Screens.server();
        Activity phone = phoneScreen();
        View next = phone.findViewById(R.id.toolbar_button);
        assertFalse(next.isEnabled());
        // A single character is enough to enable Next. Clearing the field disables it again, and
        // the content description then names the field that is empty.
        type(phone, R.id.phoneNumberInputFieldView, "7");
        assertTrue(next.isEnabled());
        type(phone, R.id.phoneNumberInputFieldView, "");
        assertFalse(next.isEnabled());
        assertEquals("Next, disabled. Enter Phone number", next.getContentDescription().toString());

        Activity login = loginScreen();
        View logIn = login.findViewById(R.id.toolbar_button);
        // An e-mail without a password still leaves Log in off.
        type(login, R.id.emailLoginView, "alice@rider.example");
        assertFalse(logIn.isEnabled());
        assertEquals("Next, disabled. Enter Password", logIn.getContentDescription().toString());

        Activity signUp = signUpScreen();
        // All fields are filled except the last name, which alone must keep the button off.
        fillSignUp(signUp, "Bob", "", "bob@rider.example", "7624555124");
        assertFalse(signUp.findViewById(R.id.toolbar_button).isEnabled());
    }

    @Test
    public void aPhoneNumberTheServerRefusesGetsItsMessageAndNoCode() throws Exception {
        Screens.server();
        Activity phone = phoneScreen();
        type(phone, R.id.phoneNumberInputFieldView, "123");
        click(phone, R.id.toolbar_button);

        // The server's refusal is shown in a dialog. No verification code may be logged and no
        // code screen may open.
        assertEquals("This is not a valid phone number", dialogMessage());
        assertFalse(Screens.log().contains("verification code for"));
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void theCodeIsCheckedOnlyOnceItHasTheConfiguredLength() throws Exception {
        Screens.server();
        Activity code = submitPhone(phoneScreen(), "7624000001");
        String right = Screens.codeFor(ALICE_PHONE);
        // The checks below rely on a four-digit code: three digits are one short, and five are one
        // too many.
        assertEquals(4, right.length());

        // With three digits, no verify request may have been sent yet.
        enterCode(code, right.substring(0, 3));
        assertFalse(Screens.log().contains("POST /account/rider/phone/verify"));
        enterCode(code, right + "9"); // a fifth digit is cut
        // Verification is sent only now, and the extra digit does no harm, since the map still
        // opens.
        assertTrue(Screens.log().contains("POST /account/rider/phone/verify"));
        assertOpensTheMap(Screens.next(code));
    }

    @Test
    public void missingAgreementsStopSignUpAndEachAgreementOpensItsPage() throws Exception {
        Screens.server();
        Activity signUp = signUpScreen();
        fillSignUp(signUp, "Bob", "Kerruish", "bob@rider.example", "7624555124");
        click(signUp, R.id.toolbar_button);
        // Without accepted agreements, the default agreement error is shown and the validate
        // request is never sent.
        assertEquals(signUp.getString(R.string.agreement_default_error), dialogMessage());
        assertFalse(Screens.log().contains("POST /account/rider/validate"));

        // Tapping the agreement's text opens its web page. nextScreen skips the account-picker
        // intent so the page intent can be read.
        byText(signUp.getWindow().getDecorView(), "Terms of Use").performClick();
        Intent page = nextScreen(signUp);
        assertTrue(page.getStringExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD").endsWith("/pages/terms"));
    }

    @Test
    public void eachWayInOpensItsScreen() throws Exception {
        Screens.server();
        Activity welcome = welcome();
        byText(welcome.getWindow().getDecorView(), "Sign up").performClick();
        // Sign up on the welcome screen leads to the phone screen, as does Sign up on the login
        // screen. The phone screen's password link leads to the e-mail login.
        assertEquals("a sign-up by code starts with the phone", LoginPhoneActivity.class.getName(), Screens.next(welcome).getComponent().getClassName());

        Activity login = loginScreen();
        byText(login.getWindow().getDecorView(), "Sign up").performClick();
        assertEquals(LoginPhoneActivity.class.getName(), Screens.next(login).getComponent().getClassName());

        Activity phone = phoneScreen();
        click(phone, R.id.tvLoginWithPassword);
        assertEquals(LoginActivity.class.getName(), Screens.next(phone).getComponent().getClassName());
    }

    // Steps

    static Activity welcome() {
        // The splash activity is started as the launcher would start it. Screens.follow must give
        // null, meaning no other activity was started, so the splash activity itself serves as the
        // welcome screen.
        Activity splash = Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN));
        assertNull(Screens.follow(splash));
        return splash;
    }

    /** The sign-up screen as a profile link opens it, once the welcome screen has the city's configuration. */
    private static Activity signUpScreen() {
        // The welcome activity's return value is dropped; only starting it matters here.
        welcome();
        return Screens.start(SignUpActivity.class, new Intent());
    }

    private static Activity loginScreen() {
        // The versions without a parameter start from a new welcome screen. The versions that take
        // one let a caller, such as logInByPhone, reuse a welcome screen it already has.
        return loginScreen(welcome());
    }

    private static Activity loginScreen(Activity welcome) {
        byText(welcome.getWindow().getDecorView(), "Log in").performClick();
        Activity login = Screens.follow(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static Activity phoneScreen() {
        return phoneScreen(welcome());
    }

    private static Activity phoneScreen(Activity welcome) {
        Activity login = loginScreen(welcome);
        // On the login screen, the phone option is found by its visible text.
        byText(login.getWindow().getDecorView(), "Phone number").performClick();
        Activity phone = Screens.follow(login);
        assertEquals(LoginPhoneActivity.class, phone.getClass());
        return phone;
    }

    /**
     * A new rider signs up from the welcome screen: the phone and its code, the sign-up form with
     * the verified phone already in it, the agreements and the consent; answers the payment step.
     */
    public static Activity signUp(String number, String firstName, String lastName, String email) throws Exception {
        Activity welcome = welcome();
        // Sign-up goes to the phone screen first. The code is then asked of the server by the full
        // number.
        byText(welcome.getWindow().getDecorView(), "Sign up").performClick();
        Activity phone = Screens.follow(welcome);
        assertEquals(LoginPhoneActivity.class, phone.getClass());
        Activity code = submitPhone(phone, number);
        enterCode(code, Screens.codeFor("+44" + number));
        Activity signUp = Screens.follow(code);
        assertEquals(SignUpActivity.class, signUp.getClass());
        // The verified number arrives already filled in, so fillSignUp gets a null phone and
        // leaves that field as it is.
        assertEquals(number, ((PlexInputFieldView) signUp.findViewById(R.id.phoneNumberInputFieldView)).getText());
        fillSignUp(signUp, firstName, lastName, email, null);
        acceptAgreements(signUp);
        click(signUp, R.id.toolbar_button);

        Activity consent = Screens.follow(signUp);
        assertEquals(ConsentManagerIntroActivity.class, consent.getClass());
        // The consent screen is a Compose screen, so its OK button is tapped through the semantics
        // tree. Its result is then passed back to the sign-up screen.
        clickCompose(consent, "OK");
        returnResult(consent, signUp, 28);
        // The intent for the payment screen is only recorded, not started, so the payment screen
        // is started here with that intent.
        Intent next = nextScreen(signUp);
        assertEquals(AddPaymentMethodOnSignupActivityKt.class.getName(), next.getComponent().getClassName());
        Activity payment = Screens.start(AddPaymentMethodOnSignupActivityKt.class, next);
        Screens.show(payment, "signup-payment");
        return payment;
    }

    private static Activity submitPhone(Activity phone, String number) {
        // submitPhone types the number and taps Next. The screen that follows must be the code
        // screen.
        type(phone, R.id.phoneNumberInputFieldView, number);
        click(phone, R.id.toolbar_button);
        Activity code = Screens.follow(phone);
        assertEquals(EnterVerificationCodeActivity.class, code.getClass());
        return code;
    }

    /** Log in, Phone number, the number and its SMS code, from the welcome screen; answers the screen that opens next. */
    static Intent logInByPhone(Activity welcome, String number) {
        Activity code = submitPhone(phoneScreen(welcome), number);
        // The server's code for this number is entered, which sends the verification.
        enterCode(code, Screens.codeFor("+44" + number));
        return Screens.next(code);
    }

    private static void enterCode(Activity code, String digits) {
        ((InputCodeView) code.findViewById(R.id.inputCodeView)).setCode(digits);
        // Settling lets the code check and its reply run before the next screen is read.
        Screens.settle();
    }

    private static void fillSignUp(Activity signUp, String firstName, String lastName, String email, String phone) {
        type(signUp, R.id.firstNameSignupView, firstName);
        type(signUp, R.id.lastNameSignupView, lastName);
        type(signUp, R.id.emailSignupView, email);
        // A null phone leaves the phone field untouched.
        if (phone != null) {
            type(signUp, R.id.phoneNumberInputFieldView, phone);
        }
    }

    private static void acceptAgreements(Activity signUp) {
        // The form must offer exactly two agreement boxes, matching the two agreements the server
        // logs as accepted in the sign-up test. Every box is checked before settling.
        List<CheckBox> boxes = Screens.views(signUp.findViewById(R.id.rvAgreements), CheckBox.class, new ArrayList<>());
        assertEquals(2, boxes.size());
        for (CheckBox box : boxes) {
            box.setChecked(true);
        }
        Screens.settle();
    }

    /** The next screen of the app, past the Google account picker that sign-up offers (the rider declines it). */
    public static Intent nextScreen(Activity activity) {
        Intent next = Screens.next(activity);
        // Intents without a component are implicit. Each one must be the account-picker action and
        // is skipped, until an explicit intent or null remains.
        while (next != null && next.getComponent() == null) {
            assertEquals("com.google.android.gms.auth.api.credentials.PICKER", next.getAction());
            next = Screens.next(activity);
        }
        return next;
    }

    private static void assertOpensTheMap(Intent next) throws Exception {
        assertNotNull(next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        // A login counts only if credentials were saved as well.
        assertTrue(RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
    }

    /** The rider's account as the server holds it, asked with the credentials the app saved. */
    private static JsonNode account() throws Exception {
        // The body is built from the saved id and token by string concatenation. Jackson's path
        // yields a missing node instead of null, so the tests' chained path calls never throw, and
        // an absent field reads as empty text.
        WhoAmI who = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
        return Screens.post("/account/rider/get", "{\"who_am_i\": {\"id\": " + who.getId() + ", \"auth_token\": \""
                + who.getAuthToken() + "\"}}").path("rider_account");
    }

    /**
     * The cast means only PlexInputFieldView ids work here.
     */
    private static void type(Activity activity, int id, String text) {
        ((PlexInputFieldView) activity.findViewById(id)).setText(text);
        Screens.settle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    private static String dialogMessage() {
        // The latest dialog must exist and still be showing. Its text is read from the standard
        // android.R.id.message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Hands the finished screen's result to the screen that started it for the request code. */
    private static void returnResult(Activity finished, Activity caller, int requestCode) {
        // The result is handed back using the finished screen's own starting intent. requestCode
        // is not read here.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.settle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * label exactly, or null if there is none.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the Compose button with the label, as the rider would. */
    @SuppressWarnings("unchecked")
    private static void clickCompose(Activity activity, String label) {
        // Every Compose root under the decor view is searched. The matching node's OnClick
        // semantics action is invoked directly instead of sending a touch.
        for (ViewRootForTest root : Screens.views(activity.getWindow().getDecorView(), ViewRootForTest.class, new ArrayList<>())) {
            SemanticsNode node = find(root.getSemanticsOwner().getRootSemanticsNode(), label);
            if (node != null) {
                ((AccessibilityAction<Function0<Boolean>>) SemanticsConfigurationKt.getOrNull(node.getConfig(),
                        SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        // A node matches only if it has both text and a click action, and one of its texts equals
        // the label exactly. Otherwise its children are searched depth-first, and the first match
        // wins.
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (texts != null && SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null) {
            for (AnnotatedString text : texts) {
                if (text.getText().equals(label)) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
