/*
 * Opens the help screen from the map's side menu and waits for its support actions to load. It
 * then checks the screen's texts and the intents started by each action. Calling goes through a
 * confirmation dialog and ends in a dial intent to the support number. The e-mail action and the
 * account question each start a mail intent to the same support address.
 */
package via.rider.activities.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import isleofman.rider.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.activities.MapScreenTest;
import via.rider.fragments.NavigationDrawerFragmentTest;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SupportCenterActivityTest {

    @Test
    public void theHelpCenterCallsAndMailsSupport() throws Exception {
        Screens.server();
        Screens.newRider("+447624000121");
        // openScreen clicks the side-menu item "Help" and returns the activity it opens.
        SupportCenterActivity activity = (SupportCenterActivity) NavigationDrawerFragmentTest.openScreen(MapScreenTest.startMap(new TestMap()), "Help");
        // The wait is needed because the support actions are not on screen immediately.
        Screens.waitFor("the support actions", v -> Screens.texts(activity).contains("Question about my account"));
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).containsAll(
                List.of("How can we help?", "Question about my account", "Call us", "E-mail us", "Legal")));

        Screens.click(activity, "Call us");
        // The first intent started after "Call us" is taken and ignored. The positive dialog
        // button then triggers the intent that carries the tel: number.
        Screens.next(activity);
        Screens.clickInDialog(activity.getString(R.string.call_driver_positive));
        Intent call = Screens.next(activity);
        assertEquals("tel:+441624000100", call.getDataString());

        Screens.click(activity, "E-mail us");
        Intent mail = Screens.next(activity);
        // ACTION_SENDTO with the recipient in EXTRA_EMAIL is the mail intent the checks below
        // read.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(List.of("support@rider.example"), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        Screens.click(activity, "Question about my account");
        // The account question also starts a mail intent addressed to the same support address.
        mail = Screens.next(activity);
        assertEquals(List.of("support@rider.example"), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }
}
