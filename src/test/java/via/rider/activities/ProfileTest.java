/*
 * Drives the profile screens of a logged-in rider end to end against the test server. It covers
 * editing name, e-mail, phone and password, consent, logout, account deletion, the profile photo,
 * and business profiles with rides booked on them. Rider creates an account over the server and
 * saves its session on the device, so it must run before ProfileFlow.openProfile, which starts the
 * app logged in. ProfileFlow keeps the opened screens as a stack of Robolectric controllers,
 * moving their lifecycles and results by hand as taps open and finish screens. Tests check both
 * the screens' texts and the account read back through Rider.account.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.TestMap;
import via.rider.analytics.usecase.AnalyticsConsentUseCase;
import via.rider.Screens;
import via.rider.components.verification.InputCodeView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.features.consent_manager.activity.ConsentManagerEditActivity;
import via.rider.features.consent_manager.view.ProfileActionButton;
import via.rider.features.splash.SplashActivityKt;
import via.rider.fragments.NavigationDrawerFragmentTest;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.ProfileUtils;

/**
 * The profile's jobs, from the side menu's profile screen of a logged-in rider.
 */
@RunWith(RiderTestRunner.class)
public class ProfileTest {

    @Test
    public void theRiderEditsNameAndEmailAndTheServerKeepsThem() throws Exception {
        Rider rider = Rider.signUp("Ann", "Kerruish");
        ProfileFlow flow = ProfileFlow.openProfile();
        // The header shows the first and last name given to signUp, joined by a space.
        assertTrue(flow.texts().contains("Ann Kerruish"));

        Activity edit = flow.tap(R.id.llName);
        ((PlexInputFieldView) edit.findViewById(R.id.firstNameView)).setText("Annie");
        flow.tap(R.id.btnAction);
        // back hands the edit screen's result to the profile, which then shows the new name and a
        // dialog saying the details were saved.
        flow.back();
        assertTrue(flow.texts().toString(), flow.texts().contains("Annie Kerruish"));
        assertTrue(ProfileFlow.dialogTexts().contains("Your details were saved"));
        ProfileFlow.tapInDialog("OK");

        edit = flow.tap(R.id.llEmail);
        ((PlexInputFieldView) edit.findViewById(R.id.emailView)).setText("annie@rider.example");
        flow.tap(R.id.btnAction);
        flow.back();
        assertTrue(flow.texts().contains("annie@rider.example"));

        // The server's copy is read after both edits, so one read proves both were kept.
        JsonNode profile = rider.account().path("rider_account").path("rider_profile");
        assertEquals("Annie", profile.path("name").path("first_name").asText());
        assertEquals("annie@rider.example", profile.path("contact").path("email").asText());
    }

    @Test
    public void theRiderChangesThePhoneNumberWithAnSmsCode() throws Exception {
        Rider rider = Rider.signUp("Bea", "Corlett");
        ProfileFlow flow = ProfileFlow.openProfile();

        Activity edit = flow.tap(R.id.llPhoneNumber);
        // A random six-digit tail from 100000 to 999999 after 7624, e.g. 7624100000 at the low
        // end; it is sent and checked with +44 in front.
        String newNational = "7624" + (100000 + new Random().nextInt(900000));
        ((PlexInputFieldView) edit.findViewById(R.id.phoneNumberInputFieldView)).setText(newNational);
        Activity code = flow.tap(R.id.btnAction);
        // Sending a new number opens the SMS code screen instead of saving the number at once.
        assertEquals(EnterVerificationCodeActivity.class, code.getClass());
        ((InputCodeView) code.findViewById(R.id.inputCodeView)).setCode(Screens.codeFor("+44" + newNational));
        Screens.settle();
        // Two backs: first from the code screen, then from the phone edit screen, each returning
        // its result to the screen below.
        flow.back();
        flow.back();

        assertTrue(flow.texts().toString(), flow.texts().contains("+44" + newNational));
        assertEquals("+44" + newNational, rider.account().path("rider_account").path("rider_profile").path("contact").path("phone").asText());
    }

    @Test
    public void theRiderChangesThePassword() throws Exception {
        Rider rider = Rider.signUp("Cat", "Quine");
        ProfileFlow flow = ProfileFlow.openProfile();

        Activity change = flow.tap(R.id.change_password_link);
        ((TextView) change.findViewById(R.id.etCurrentPassword)).setText("password1");
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("new-password2");
        flow.tap(R.id.tvNext);
        assertTrue(ProfileFlow.dialogTexts().contains("Your password was changed"));
        ProfileFlow.tapInDialog("OK");
        assertTrue(change.isFinishing());

        WhoAmI saved = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
        // The new password comes with a new token. The saved token differs from the one at sign-up
        // and still reads the account, while the old one now gets AuthError.
        assertNotEquals(rider.token, saved.getAuthToken());
        assertTrue(Screens.post("/account/rider/get", Rider.whoAmI(saved.getId(), saved.getAuthToken())).has("rider_account"));
        assertEquals("AuthError", Screens.post("/account/rider/get", Rider.whoAmI(rider.id, rider.token)).path("error").asText());
    }

    @Test
    public void aPhoneNumberThatDoesNotParseIsNotSent() throws Exception {
        Rider.signUp("Ivy", "Cannell");
        ProfileFlow flow = ProfileFlow.openProfile();

        Activity edit = flow.tap(R.id.llPhoneNumber);
        ((PlexInputFieldView) edit.findViewById(R.id.phoneNumberInputFieldView)).setText("1");
        // The button is already enabled with a single digit, so the number is judged only on tap,
        // and the refusal comes with no validate request in the log.
        assertTrue(edit.findViewById(R.id.btnAction).isEnabled());
        flow.tap(R.id.btnAction);

        assertTrue(ProfileFlow.dialogTexts().contains("Please enter your phone number."));
        assertFalse(Screens.log().contains("POST /account/rider/phone/validate"));
    }

    @Test
    public void theRiderTapsNextOfflineAndAgainOnlineAndThePasswordIsChanged() throws Exception {
        Rider.signUp("Jo", "Kneen");
        ProfileFlow flow = ProfileFlow.openProfile();
        Activity change = flow.tap(R.id.change_password_link);
        ((TextView) change.findViewById(R.id.etCurrentPassword)).setText("password1");
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("new-password2");
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) change.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is kept before it is cleared, so it can be restored for the second
        // try.
        NetworkInfo network = ((ConnectivityManager) change.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, tapping Next shows the offline dialog instead of sending the
        // change.
        connectivity.setActiveNetworkInfo(null);
        Screens.touch(change.findViewById(R.id.tvNext), 1, 1);
        assertTrue(ProfileFlow.dialogTexts().contains("No internet connection. Please check your connection and try again."));
        ProfileFlow.tapInDialog("OK");

        connectivity.setActiveNetworkInfo(network);
        Screens.touch(change.findViewById(R.id.tvNext), 1, 1);
        assertTrue(ProfileFlow.dialogTexts().contains("Your password was changed"));
    }

    @Test
    public void theRiderEditsConsent() throws Exception {
        Rider rider = Rider.signUp("Dot", "Kinvig");
        ProfileFlow flow = ProfileFlow.openProfile();

        Activity consent = flow.tapAction("Permissions");
        assertEquals(ConsentManagerEditActivity.class, consent.getClass());
        List<String> rows = Screens.texts(consent);
        assertTrue(rows.toString(), rows.containsAll(List.of("Operational", "Analytics", "Marketing")));
        // Only Analytics is toggled; Marketing is left as it was and must read REJECTED on the
        // server.
        ProfileFlow.switchOf(consent, "Analytics").performClick();
        flow.tap(R.id.save_data_tracking_settings);
        flow.back();

        JsonNode riderConsent = rider.account().path("rider_account").path("rider_profile").path("rider_consent");
        assertEquals("GRANTED", riderConsent.path("ANALYTICS").asText());
        assertEquals("REJECTED", riderConsent.path("MARKETING").asText());
    }

    @Test
    public void analyticsThatTheRiderGrantsAreSentFromThenOn() throws Exception {
        Rider.signUp("Eve", "Skillicorn");
        ProfileFlow flow = ProfileFlow.openProfile();
        // The preferences where the analytics consent is kept; before any choice the key reads
        // false, and a missing key counts as false.
        SharedPreferences analytics = flow.top().getSharedPreferences(AnalyticsConsentUseCase.PREFERENCES_NAME, Context.MODE_PRIVATE);
        assertFalse(analytics.getBoolean(AnalyticsConsentUseCase.KEY_CONSENT, false));

        Activity consent = flow.tapAction("Permissions");
        ProfileFlow.switchOf(consent, "Analytics").performClick();
        flow.tap(R.id.save_data_tracking_settings);
        flow.back();

        // The same preferences object shows the granted value after saving, without being fetched
        // again.
        assertTrue(analytics.getBoolean(AnalyticsConsentUseCase.KEY_CONSENT, false));
    }

    @Test
    public void theRiderLogsOutToTheWelcomeScreenAndTheSamePhoneLogsInAgain() throws Exception {
        Screens.server();
        // Logs the known phone in from the welcome screen; the screen it leads to must be the map.
        assertEquals(MapActivityKt.class.getName(), LoginTest.logInByPhone(LoginTest.welcome(), "7624000001").getComponent().getClassName());
        ProfileFlow flow = ProfileFlow.openProfile();

        flow.tap(R.id.btnLogout);
        assertTrue(ProfileFlow.dialogTexts().contains("Are you sure you want to log out?"));
        ProfileFlow.tapInDialog("Log out");

        assertTrue(Screens.log().contains("POST /account/rider/logout"));
        assertFalse(RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
        // backToMap delivers the finished profile's result to the map, which then starts the
        // splash.
        Activity splash = flow.backToMap();
        assertEquals(SplashActivityKt.class, splash.getClass());
        // The splash starts no further screen and stays on its Log in and Sign up buttons.
        assertNull(Screens.follow(splash));
        assertTrue(Screens.texts(splash).containsAll(List.of("Log in", "Sign up")));

        assertEquals(MapActivityKt.class.getName(), LoginTest.logInByPhone(splash, "7624000001").getComponent().getClassName());
        // Splitting the log on the login line and subtracting one counts that line: three pieces
        // mean two logins, one before the logout and one after it.
        assertEquals(2, Screens.log().split("rider 1 logged in by phone \\+447624000001").length - 1);
    }

    @Test
    public void theRiderDeletesTheAccount() throws Exception {
        Rider rider = Rider.signUp("Fay", "Moore");
        ProfileFlow flow = ProfileFlow.openProfile();

        // tapActionOnly, because deleting first asks in a dialog instead of opening a screen.
        flow.tapActionOnly("Delete account");
        assertTrue(ProfileFlow.dialogTexts().toString(), ProfileFlow.dialogTexts().contains("Delete your account?"));
        ProfileFlow.tapInDialog("Delete account");

        assertTrue(Screens.log().contains("rider " + rider.id + " deleted"));
        assertFalse(RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().isPresent());
        // After deletion the top screen starts the splash, which is started and followed here by
        // hand.
        Intent next = Screens.next(flow.top());
        assertEquals(SplashActivityKt.class.getName(), next.getComponent().getClassName());
        SplashActivityKt splash = Screens.start(SplashActivityKt.class, next);
        Screens.follow(splash);
        assertTrue(Screens.texts(splash).containsAll(List.of("Log in", "Sign up")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRiderSetsAProfilePhoto() throws Exception {
        Rider.signUp("Gil", "Faragher");
        ProfileFlow flow = ProfileFlow.openProfile();
        // A 200 by 150 pixel PNG is written to the cache directory and returned below as the
        // picked image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The tap asks for content with ACTION_GET_CONTENT; that intent names no component, so
        // follow leaves it queued and Screens.next takes it.
        flow.tap(R.id.ivDefaultLogo);
        Intent pick = Screens.next(flow.top());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(flow.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        // The cropper's screen gets the picked image; it answers with the cropped copy, as it does
        // (its own image loading does not finish under Robolectric).
        Intent crop = Screens.next(flow.top());
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = Uri.parse("content://isleofman.rider.cropper.fileprovider/cropped.jpg");
        // The cropped Uri is registered to serve the picked file's bytes, so the profile reads
        // that same data from it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(cropped, new FileInputStream(picture));
        shadowOf(flow.top()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(picture), cropped,
                        null, new float[8], new Rect(0, 0, 150, 150), 0, new Rect(0, 0, 200, 150), 1)));
        Screens.settle();
        Activity profile = flow.top();

        assertEquals(View.VISIBLE, profile.findViewById(R.id.ivAvatar).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ivDefaultLogo).getVisibility());
        // The stored photo has the picked file's size, so the bytes read from the cropped Uri were
        // written unchanged.
        assertEquals(picture.length(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile_photo.jpg").length());
    }

    @Test
    public void theRiderEditsAndDeletesABusinessProfile() throws Exception {
        Rider rider = Rider.signUp("Kit", "Clague");
        // The id that addCard returns becomes the business profile's default payment method.
        rider.addBusinessProfile("kit@work.example", rider.addCard("4242"));
        ProfileFlow flow = ProfileFlow.openProfile();
        assertTrue(flow.texts().containsAll(List.of("Personal", "Business")));

        RecyclerView profiles = flow.top().findViewById(R.id.rvProfiles);
        // The second row of the profiles list is the business one; its click starts the business
        // profile screen, which follow then opens.
        profiles.getChildAt(1).performClick();
        Screens.settle();
        Activity business = flow.follow();
        assertTrue(Screens.texts(business).containsAll(List.of("Business", "kit@work.example")));
        // The card row is matched only by its start, which names the brand and the last four
        // digits.
        assertTrue(Screens.texts(business).stream().anyMatch(text -> text.startsWith("Visa ending 4242")));
        Activity email = flow.tap(R.id.llEmail);
        ((TextView) email.findViewById(R.id.etEmail)).setText("kit@office.example");
        flow.tap(R.id.btnAction);
        flow.back();
        assertTrue(Screens.texts(business).contains("kit@office.example"));

        flow.tap(R.id.btnRemoveProfileFake);
        assertTrue(ProfileFlow.dialogTexts().contains("Delete this profile?"));
        ProfileFlow.tapInDialog("Yes");
        flow.back();
        assertFalse(flow.texts().contains("Business"));
        // One persona is left, of type 0, where the business one was added with type 1.
        JsonNode personas = rider.account().path("personas").path("personas");
        assertEquals(1, personas.size());
        assertEquals(0, personas.get(0).path("persona_type").asInt());
    }

    @Test
    public void aNewBusinessProfileGetsItsEmailAndCardAndTheNextRideIsBookedOnIt() throws Exception {
        Rider rider = Rider.signUp("Lou", "Teare");
        long card = rider.addCard("1881");
        ProfileFlow flow = ProfileFlow.openProfile();
        assertFalse(flow.texts().contains("Business"));

        // The screen that takes the business e-mail is not in the app; this is the start that
        // ChangePaymentMethodActivity and the profile's result (request 23) are written for.
        flow.top().startActivityForResult(new Intent(flow.top(), ChangePaymentMethodActivity.class)
                .putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA",
                        ProfileUtils.ProfilesFlow.NEW_SELF_BUSINESS_PROFILE.ordinal())
                .putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA", "lou@work.example"), 23);
        Activity create = flow.follow();
        assertTrue(Screens.texts(create).toString(), Screens.texts(create).contains("New profile"));
        flow.tap(R.id.btnCreate);
        flow.back();

        // Creating the profile sends a persona choose call, and the checks below find the new
        // profile's id as the active persona.
        assertTrue(Screens.log(), Screens.log().contains("POST /account/rider/persona/choose"));
        assertTrue(flow.texts().toString(), flow.texts().containsAll(List.of("Personal", "Business")));
        JsonNode personas = rider.account().path("personas");
        // The new profile is the second persona, at index 1, and holds the e-mail from the extra
        // and the card added above.
        JsonNode business = personas.path("personas").get(1);
        assertEquals("lou@work.example", business.path("email").asText());
        assertEquals(card, business.path("default_payment_method_id").asLong());
        assertEquals(business.path("id").asLong(), personas.path("active_persona_id").asLong());

        // The rider leaves the profile for the map and books: the ride goes on the new profile.
        flow.stack.peek().pause().stop();
        TestMap map = new TestMap();
        BookingTest.confirm(BookingTest.askForProposals(MapScreenTest.startMap(map), map, BookingTest.VILLA_MARINA, BookingTest.SEA_TERMINAL));
        // (?s) lets .* run across line breaks, so the booking line may sit anywhere in the log.
        assertTrue(Screens.log(), Screens.log().matches("(?s).*ride \\d+ booked by rider " + rider.id + ": .*, on the business profile.*"));
    }

    @Test
    public void theRiderSwitchesToTheBusinessProfileOnTheMapAndBooksOnIt() throws Exception {
        Rider rider = Rider.signUp("Nia", "Kewley");
        rider.addBusinessProfile("nia@work.example", rider.addCard("5100"));
        TestMap map = new TestMap();
        // Proposals are asked for first; the profile switcher on that screen starts at Personal.
        MapActivityKt activity = BookingTest.askForProposals(MapScreenTest.startMap(map), map, BookingTest.VILLA_MARINA, BookingTest.SEA_TERMINAL);
        TextView profileName = activity.findViewById(R.id.profileSwitcher).findViewById(R.id.tvProfileName);
        assertEquals("Personal", profileName.getText().toString());

        // One click on the switcher moves it to Business, and the booking that follows goes on
        // that profile after a persona choose call.
        activity.findViewById(R.id.profileSwitcher).performClick();
        Screens.settle();
        assertEquals("Business", profileName.getText().toString());
        BookingTest.confirm(activity);

        assertTrue(Screens.log(), Screens.log().contains("POST /account/rider/persona/choose"));
        assertTrue(Screens.log(), Screens.log().matches("(?s).*ride \\d+ booked by rider " + rider.id + ": .*, on the business profile.*"));
    }

    /** A rider made through the server, logged in on this device. */
    static final class Rider {
        /**
         * The id and token returned at sign-up; they stay as they were even after a password
         * change replaces the saved token.
         */
        final long id;
        final String token;
        /**
         * The full number, "+447624" followed by six digits, 13 characters in all.
         */
        final String phone;

        private Rider(long id, String token, String phone) {
            this.id = id;
            this.token = token;
            this.phone = phone;
        }

        /**
         * Creates an account with a random Isle of Man number, an e-mail made of the first name
         * and the number's tail, and the password "password1", then saves the returned session as
         * the device's credentials.
         */
        static Rider signUp(String firstName, String lastName) throws Exception {
            Screens.server();
            String phone = "+447624" + (100000 + new Random().nextInt(900000));
            String email = firstName.toLowerCase() + phone.substring(6) + "@rider.example";
            JsonNode who = Screens.post("/account/rider/create", "{\"rider_info\": {\"name\": {\"first_name\": \"" + firstName
                    + "\", \"last_name\": \"" + lastName + "\"}, \"contact\": {\"email\": \"" + email
                    + "\", \"phone_details\": {\"e164Format\": \"" + phone + "\", \"country_code\": \"+44\", \"country_iso_code\": \"GB\"}},"
                    + " \"password\": \"password1\"}}").path("who_am_i");
            Rider rider = new Rider(who.path("id").asLong(), who.path("auth_token").asText(), phone);
            RepositoriesContainer.getInstance().getCredentialsRepository().saveCredentials(rider.id, rider.token);
            return rider;
        }

        /** A card of the rider, added through the server; returns its id. */
        long addCard(String lastFour) throws Exception {
            // The id of the added method is read from payment_method_details in the response.
            return Screens.post("/payment/method/add", "{\"who_am_i\": {\"id\": " + id + ", \"auth_token\": \"" + token + "\"},"
                    + " \"payment_method\": {\"payment_method_type\": 0, \"credit_card_details\": {\"viewable_card_details\":"
                    + " {\"last_four_digits\": \"" + lastFour + "\", \"type\": 1}}}}").path("payment_method_details").path("id").asLong();
        }

        /**
         * Adds a persona of type 1 with this e-mail and this card as its default payment method;
         * the response is not read.
         */
        void addBusinessProfile(String email, long card) throws Exception {
            Screens.post("/account/rider/persona/add", "{\"who_am_i\": {\"id\": " + id + ", \"auth_token\": \"" + token + "\"},"
                    + " \"persona_info\": {\"email\": \"" + email + "\", \"persona_type\": 1, \"default_payment_method_id\": " + card + "}}");
        }

        /**
         * The request body for calls that need nothing but the session.
         */
        static String whoAmI(long id, String token) {
            return "{\"who_am_i\": {\"id\": " + id + ", \"auth_token\": \"" + token + "\"}}";
        }

        /** The account as the server keeps it, read with the session saved on the device. */
        JsonNode account() throws Exception {
            // Reads with the saved credentials rather than id and token, so it still works after a
            // password change has replaced the token.
            WhoAmI saved = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get();
            return Screens.post("/account/rider/get", whoAmI(saved.getId(), saved.getAuthToken()));
        }
    }

    /**
     * The screens on top of each other, from the profile up: a tap that opens a screen pauses and
     * stops the one below, and going back returns the result to it and resumes it.
     */
    static final class ProfileFlow {
        /**
         * Controllers of the open screens, with the screen in front on top and the profile at the
         * bottom.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * One request code for each screen that follow opened, -1 when it was started without
         * asking for a result; the profile pushed by openProfile has none, so this holds one entry
         * fewer than stack.
         */
        private final Deque<Integer> requestCodes = new ArrayDeque<>();

        /**
         * The map the profile was opened from; it receives the profile's result in backToMap.
         */
        private MapActivityKt map;

        /** Starts the app logged in (the splash opens the map), then the profile from the map's side menu. */
        static ProfileFlow openProfile() {
            ProfileFlow flow = new ProfileFlow();
            flow.map = MapScreenTest.startMap(new TestMap());
            NavigationDrawerFragmentTest.openMenu(flow.map);
            View name = flow.map.findViewById(R.id.llUserInfo);
            assertTrue(name.isShown());
            name.performClick();
            Screens.settle();
            // The intent the map started is built here directly rather than through follow, so no
            // request code is pushed for the profile.
            flow.stack.push(Robolectric.buildActivity(ProfileActivity.class, Screens.next(flow.map)).setup());
            Screens.settle();
            return flow;
        }

        /** The profile has finished: its result goes to the map; answers the screen that the map opens then, started. */
        Activity backToMap() {
            Activity profile = stack.pop().get();
            assertTrue(profile.isFinishing());
            // The profile's own intent is passed as the request, with the result code and data the
            // profile set.
            shadowOf(map).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
            Screens.settle();
            // Returns the screen the map starts on getting that result, as Screens.follow starts
            // it.
            return Screens.follow(map);
        }

        Activity top() {
            return stack.peek().get();
        }

        List<String> texts() {
            return Screens.texts(top());
        }

        /** Taps the view of the top screen; returns the screen it opened, or the top one. */
        Activity tap(int id) {
            // Settle runs what the click posted before follow looks for a started screen.
            top().findViewById(id).performClick();
            Screens.settle();
            return follow();
        }

        /** Taps the profile's action row with the text and follows the screen it opens. */
        Activity tapAction(String text) {
            tapActionOnly(text);
            return follow();
        }

        void tapActionOnly(String text) {
            List<View> rows = new ArrayList<>();
            collect(top().getWindow().getDecorView(), ProfileActionButton.class, rows);
            // The row is picked by position: "Permissions" takes the first ProfileActionButton
            // found and "Delete account" the second; any other text gives -1, and get throws.
            View row = rows.get(List.of("Permissions", "Delete account").indexOf(text));
            long now = SystemClock.uptimeMillis();
            float x = row.getWidth() / 2f;
            float y = row.getHeight() / 2f;
            // A down and then an up 50 ms later at the row's centre, e.g. (100, 24) for a row 200
            // wide and 48 high.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            Screens.settle();
        }

        /** The screen the top one started, started in turn on top of it; the top one when none. */
        Activity follow() {
            Activity from = top();
            // Peeks rather than takes, so an intent without a component, such as the photo
            // picker's, stays queued for the test to read with Screens.next.
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return from;
            }
            Intent started = Screens.next(from);
            // Starts that asked for a result are recorded apart; a plain start leaves null here
            // and gets -1, so back delivers it no result.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
            requestCodes.push(forResult != null ? forResult.requestCode : -1);
            // The screen below is only paused here; back later stops and restarts it before
            // resuming it.
            stack.peek().pause();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                stack.push(Robolectric.buildActivity(type, started).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Screens.settle();
            return top();
        }

        /** The top screen has finished: its result goes to the screen below, which comes back. */
        Activity back() {
            // Both pops keep stack and requestCodes in step with the pushes in follow.
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            assertTrue(done.get().getClass().getSimpleName() + " has not finished", done.get().isFinishing());
            done.pause();
            // The screen below is stopped and restarted, then gets the result, then resumes, so
            // onActivityResult runs before onResume as on a device.
            stack.peek().stop().restart();
            if (requestCode >= 0) {
                shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            stack.peek().resume();
            // The finished screen is stopped and destroyed only after the one below has resumed.
            done.stop().destroy();
            Screens.settle();
            return top();
        }

        static List<String> dialogTexts() {
            // Settle first, so a dialog that pending work will show is already on screen.
            Screens.settle();
            List<String> texts = new ArrayList<>();
            List<View> views = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is read, and only while it shows; with none the list comes
            // back empty.
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), TextView.class, views);
            }
            for (View view : views) {
                // Hidden and empty views are left out; button labels such as OK are TextViews and
                // are included.
                if (view.isShown() && ((TextView) view).getText().length() > 0) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
            return texts;
        }

        static void tapInDialog(String text) {
            List<View> views = new ArrayList<>();
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, views);
            for (View view : views) {
                // contentEquals compares characters whatever CharSequence holds them; the first
                // visible match is clicked.
                if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                    view.performClick();
                    Screens.settle();
                    return;
                }
            }
            // With no match, the failure lists the texts of the latest dialog.
            throw new AssertionError("no " + text + " in " + dialogTexts());
        }

        static SwitchCompat switchOf(Activity activity, String row) {
            List<View> switches = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), SwitchCompat.class, switches);
            for (View view : switches) {
                // A switch is found by a content description equal to its row's label.
                if (row.contentEquals(view.getContentDescription())) {
                    return (SwitchCompat) view;
                }
            }
            throw new AssertionError("no switch " + row);
        }

        /**
         * Walks depth-first with each parent before its children, so found keeps the views in the
         * order they sit in the tree.
         */
        static void collect(View view, Class<?> type, List<View> found) {
            if (type.isInstance(view)) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), type, found);
                }
            }
        }
    }
}
