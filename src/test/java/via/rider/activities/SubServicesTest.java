/*
 * Checks sub-service selection on the map in a single flow. The rider picks a sub-service, then
 * enters an origin and a destination through the address search. The server log must show that
 * proposals were requested on that sub-service. Finally the profile, opened from the side menu,
 * must list both sub-services.
 */
package via.rider.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.fragments.NavigationDrawerFragmentTest;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SubServicesTest {

    /** The city offers two sub-services: the rider picks one on the map, the proposals are asked for on it, and the profile lists both. */
    @Test
    public void theRiderPicksASubServiceOnTheMap() throws Exception {
        // TestMap stands in for the map view that MapScreenTest.openMap puts on screen.
        MapActivityKt map = MapScreenTest.openMap(new TestMap());
        Screens.show(map, "sub-services");
        Screens.click(map, "Door to door");

        // Origin and destination are searched in that order, and the proposals request checked
        // below is made on the chosen sub-service.
        MapAddressTest.search(map, R.id.rlOriginInput, R.id.etOrigin, "Villa Marina");
        MapAddressTest.search(map, R.id.rlDestinationInput, R.id.etDestination, "Sea Terminal");
        assertTrue(Screens.log(), Screens.log().contains("on the sub-service door_to_door"));

        // The side-menu item carrying the rider's name opens the profile screen.
        Activity profile = NavigationDrawerFragmentTest.openScreen(map, "Alice Quayle");
        assertTrue(Screens.texts(profile).toString(), Screens.texts(profile).containsAll(List.of("On demand", "Door to door")));
    }
}
