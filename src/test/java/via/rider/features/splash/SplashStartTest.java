/*
 * Starts the splash screen against the test server in two cases. On a fresh install it must stay
 * on the splash, show its log-in and sign-up choices and send its start-up requests. With saved
 * credentials it must lead straight to the map.
 */
package via.rider.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.activities.MapActivityKt;

@RunWith(RiderTestRunner.class)
public class SplashStartTest {
    private static final String KNOWN_PHONE = "+447624000001";

    @Test
    public void aNewInstallLoadsTheSplashDataAndShowsTheWelcomeScreen() throws Exception {
        // The first service-area request fails, so the log must end up holding that path twice:
        // two occurrences split the log into three pieces, one for the failed call and one for the
        // retry.
        Screens.server().failNext("/account/rider/service_area");
        SplashActivityKt splash = Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN));

        // Null means the splash started no further screen for a rider with no saved credentials.
        assertEquals(null, Screens.follow(splash));
        assertTrue(Screens.texts(splash).toString(), Screens.texts(splash).containsAll(List.of("Log in", "Sign up")));
        assertNotNull("the logo", ((ImageView) splash.findViewById(R.id.about_logo)).getDrawable());
        for (String path : new String[] {"/account/rider/city", "/account/rider/configuration", "/account/rider/feature_toggles"}) {
            assertTrue(path, Screens.log().contains("POST " + path));
        }
        // the service area failed once: its worker asks again
        Screens.waitFor("the service area's worker", ignored -> Screens.log().split("POST /account/rider/service_area").length == 3);
    }

    @Test
    public void savedCredentialsOpenTheMap() throws Exception {
        Screens.server();
        Screens.logIn(KNOWN_PHONE);

        SplashActivityKt splash = Screens.start(SplashActivityKt.class, new Intent(Intent.ACTION_MAIN));

        Intent next = Screens.next(splash);
        assertNotNull(next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
    }
}
