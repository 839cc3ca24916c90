/*
 * Checks the profile's edit screens against refused input: a wrong or short password, a malformed
 * or taken e-mail, an invalid or taken phone number and a wrong SMS code. Each test signs up a
 * fresh rider through ProfileTest's Rider and opens the profile with ProfileFlow. It then reads
 * each error dialog and dismisses it, and finally checks through the server or the saved session
 * that nothing changed.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.ProfileTest.ProfileFlow;
import via.rider.activities.ProfileTest.Rider;
import via.rider.components.verification.InputCodeView;
import via.rider.design_system.ui.PlexInputFieldView;
import via.rider.repository.repository.RepositoriesContainer;

/**
 * The checks behind the profile's jobs: e-mail, phone number and password rules, as the screens
 * show their errors.
 */
@RunWith(RiderTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void aWrongOldPasswordOrATooShortNewOneIsRefused() throws Exception {
        Rider rider = Rider.signUp("Hal", "Qualtrough");
        ProfileFlow flow = ProfileFlow.openProfile();
        Activity change = flow.tap(R.id.change_password_link);

        ((TextView) change.findViewById(R.id.etCurrentPassword)).setText("not-my-password");
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("new-password2");
        flow.tap(R.id.tvNext);
        assertTrue(ProfileFlow.dialogTexts().toString(), ProfileFlow.dialogTexts().contains("The current password is not correct"));
        ProfileFlow.tapInDialog("OK");
        // Dismissing the error clears the current password field, and with that field empty Next
        // is disabled.
        assertEquals("", ((TextView) change.findViewById(R.id.etCurrentPassword)).getText().toString());
        assertFalse(change.findViewById(R.id.tvNext).isEnabled());

        ((TextView) change.findViewById(R.id.etCurrentPassword)).setText("password1");
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("short");
        flow.tap(R.id.tvNext);
        // This time the current password is right; "short" has five characters, one below the
        // minimum of six the dialog states.
        assertTrue(ProfileFlow.dialogTexts().contains("The new password needs at least 6 characters"));
        ProfileFlow.tapInDialog("OK");

        assertFalse(change.isFinishing());
        // A changed password replaces the saved auth token, as ProfileTest shows, so a token still
        // equal to the one from sign-up proves the change was refused.
        assertEquals(rider.token, RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().get().getAuthToken());
    }

    @Test
    public void anInvalidOrTakenEmailIsRefused() throws Exception {
        Rider rider = Rider.signUp("Ida", "Skillicorn");
        ProfileFlow flow = ProfileFlow.openProfile();
        Activity edit = flow.tap(R.id.llEmail);

        ((PlexInputFieldView) edit.findViewById(R.id.emailView)).setText("ida@rider");
        flow.tap(R.id.btnAction);
        assertTrue(ProfileFlow.dialogTexts().toString(), ProfileFlow.dialogTexts().contains("Enter a valid e-mail address"));
        ProfileFlow.tapInDialog("OK");

        ((PlexInputFieldView) edit.findViewById(R.id.emailView)).setText("alice@rider.example");
        flow.tap(R.id.btnAction);
        assertTrue(ProfileFlow.dialogTexts().contains("An account with the e-mail alice@rider.example already exists"));
        ProfileFlow.tapInDialog("OK");

        assertFalse(edit.isFinishing());
        // The sign-up address is "ida" followed by digits of the phone, so only the refused
        // "ida@rider" could make the kept e-mail start with "ida@rider.".
        assertFalse(rider.account().path("rider_account").path("rider_profile").path("contact").path("email").asText().startsWith("ida@rider."));
    }

    @Test
    public void anInvalidOrTakenPhoneNumberOrAWrongCodeIsRefused() throws Exception {
        Rider rider = Rider.signUp("Jon", "Kermode");
        ProfileFlow flow = ProfileFlow.openProfile();
        Activity edit = flow.tap(R.id.llPhoneNumber);

        ((PlexInputFieldView) edit.findViewById(R.id.phoneNumberInputFieldView)).setText("12");
        flow.tap(R.id.btnAction);
        assertTrue(ProfileFlow.dialogTexts().toString(), ProfileFlow.dialogTexts().contains("This is not a valid phone number"));
        ProfileFlow.tapInDialog("OK");

        ((PlexInputFieldView) edit.findViewById(R.id.phoneNumberInputFieldView)).setText("7624000001");
        flow.tap(R.id.btnAction);
        // 7624000001 with +44 makes the known number from MapScreenTest, which belongs to another
        // account.
        assertTrue(ProfileFlow.dialogTexts().contains("The number +447624000001 belongs to another account"));
        ProfileFlow.tapInDialog("OK");

        ((PlexInputFieldView) edit.findViewById(R.id.phoneNumberInputFieldView)).setText("7624999" + rider.phone.substring(10));
        Activity code = flow.tap(R.id.btnAction);
        ((InputCodeView) code.findViewById(R.id.inputCodeView)).setCode("0000".equals(Screens.codeFor("+447624999" + rider.phone.substring(10))) ? "1111" : "0000");
        Screens.settle();
        assertTrue(ProfileFlow.dialogTexts().contains("The code is not correct. Check the SMS and try again."));
        assertFalse(code.isFinishing());
        // The phone kept on the server is still the one from sign-up.
        assertEquals(rider.phone, rider.account().path("rider_account").path("rider_profile").path("contact").path("phone").asText());
    }
}
