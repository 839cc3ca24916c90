/*
 * Checks that the referral screen shows and shares the rider's own referral code. Each test
 * creates a rider on the test server and derives the expected code from the id in the rider JSON.
 * It then opens the app and starts the activity directly. One test checks the message shown on
 * screen, the share chooser and the server request for share settings. The other checks that
 * tapping the code copies only the code.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import isleofman.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import via.rider.RiderTestRunner;
import via.rider.Screens;

@RunWith(RiderTestRunner.class)
public class SpreadTheLoveActivityTest {

    @Test
    public void referAFriendSharesTheCodeTheServerGives() throws Exception {
        // The server is fetched before any rider is created, and its return value is dropped.
        Screens.server();
        String who = Screens.newRider("+447624000131");
        // newRider returns the rider as JSON text, and the code is the literal prefix followed by
        // the numeric id. If the id were missing, Jackson's path and asLong would give 0.
        String code = "IOM" + new ObjectMapper().readTree(who).path("id").asLong();
        Screens.openApp();
        // The side menu's "Invite friends" item opens the screen with a plain intent.
        SpreadTheLoveActivity activity = Screens.start(SpreadTheLoveActivity.class, new Intent());
        // The same exact message must appear both on screen and in the share intent's text.
        String message = "Ride with Douglas Rides: use my code " + code + " for your first ride.";
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains(message));

        activity.findViewById(R.id.share_btn).performClick();
        // Screens.next returns the next intent the activity started, here the chooser opened by
        // the share button.
        Intent chooser = Screens.next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
        // The server log shows that the screen requested its share configurations.
        assertTrue(Screens.log().contains("POST /account/rider/share_configurations"));
    }

    @Test
    public void tappingTheReferralCodeCopiesTheCodeAlone() throws Exception {
        Screens.server();
        String who = Screens.newRider("+447624000132");
        String code = "IOM" + new ObjectMapper().readTree(who).path("id").asLong();
        Screens.openApp();
        // This test builds the intent through the activity's own factory, while the first test
        // uses a plain intent, so both ways of starting the screen are exercised.
        SpreadTheLoveActivity activity = Screens.start(SpreadTheLoveActivity.class, SpreadTheLoveActivity.createIntent(RuntimeEnvironment.getApplication(), null, true));

        activity.findViewById(R.id.tv_referral_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must equal the bare code, without the message around it.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
