/*
 * Brings a known rider to the map screen and checks what it shows, and what it leaves behind once
 * closed. openMap logs the rider in through the test server's validate and verify calls and saves
 * the returned session. startMap then goes from the app's launch through the splash to the map.
 * Tests in other classes call startMap directly once they have saved credentials of their own.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import isleofman.rider.R;

import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.TripStateMachine;

@RunWith(RiderTestRunner.class)
public class MapScreenTest {
    /**
     * A number the test server already has an account for; the profile tests use it as a number
     * that belongs to another rider.
     */
    private static final String KNOWN_PHONE = "+447624000001";

    /** The known rider starts the app with saved credentials and the map opens. */
    public static MapActivityKt openMap(TestMap map) throws Exception {
        Screens.server();
        Screens.post("/account/rider/phone/validate", "{\"phone_number\": \"" + KNOWN_PHONE + "\", \"country_phone_code\": \"+44\"}");
        // The code comes from Screens.codeFor for this same number, so verification succeeds and
        // its who_am_i carries the id and auth token saved below.
        JsonNode who = Screens.post("/account/rider/phone/verify", "{\"phone_number\": \"" + KNOWN_PHONE
                + "\", \"country_phone_code\": \"+44\", \"code\": \"" + Screens.codeFor(KNOWN_PHONE) + "\"}").path("who_am_i");
        RepositoriesContainer.getInstance().getCredentialsRepository()
                .saveCredentials(who.path("id").asLong(), who.path("auth_token").asText());
        return startMap(map);
    }

    /** The app started logged in: the splash opens the map, which the test map draws. */
    public static MapActivityKt startMap(TestMap map) {
        Intent next = Screens.openApp();
        // The trip starts as the city's configuration, loaded by the splash, says.
        TripStateMachine.reset();
        MapActivityKt activity = Screens.start(MapActivityKt.class, next);
        // The map gets the test map's GoogleMap by hand, and settle then runs the work this posts,
        // so the returned activity has drawn its state.
        activity.onMapReady(map.googleMap);
        Screens.settle();
        return activity;
    }

    @Test
    public void theMapOpensOnTheRidersCity() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = openMap(map);

        Screens.show(activity, "map");
        // The camera's target must lie within 0.02 degrees of 54.15 north and 4.48 west; a
        // latitude of 54.16 passes, 54.18 fails.
        assertEquals(54.15, map.target().latitude, 0.02);
        assertEquals(-4.48, map.target().longitude, 0.02);
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Set pickup"));
        // The whole log is the failure message, and it must show a geocoding request made while
        // the map opened.
        assertTrue(Screens.log(), Screens.log().contains("GET /maps/api/geocode/json"));
    }

    @Test
    public void aRiderWithAVerifiedEmailGetsNoEmailWarning() throws Exception {
        MapActivityKt activity = openMap(new TestMap());

        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.emailVerificationWarningView).getVisibility());
    }

    @Test
    public void aClosedMapLeavesNoObserverOnItsSubServices() throws Exception {
        Screens.server();
        Screens.logIn(KNOWN_PHONE);
        Intent next = Screens.openApp();
        TripStateMachine.reset();
        // Built through a controller rather than Screens.start, so the test can take the activity
        // through pause, stop and destroy itself.
        ActivityController<MapActivityKt> map = Robolectric.buildActivity(MapActivityKt.class, next).setup();
        Screens.settle();
        // The sub-services LiveData for this activity must have an observer while the map lives,
        // and none once it is destroyed.
        LiveData<SubServicesViewModel> subServices = TripStateMachine.getInstance().getViewModelLiveData(map.get(), SubServicesViewModel.class);
        assertTrue(subServices.hasObservers());

        map.pause().stop().destroy();
        Screens.settle();

        assertFalse(subServices.hasObservers());
    }
}
