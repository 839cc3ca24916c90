/*
 * Runs the favourites screen end to end under Robolectric. It opens the screen from the map's side
 * menu, sets favourites by dragging a TestMap under the pin, deletes one from its list row, and
 * then checks that the saved favourite reaches the trip state machine through the map's address
 * search. setOnMap follows the favourites screen into the screen it starts for one favourite,
 * wires a fresh TestMap into it by hand, and passes that screen's result back with receiveResult
 * so the favourites list can update. Each action is followed by Screens.settle, so queued work has
 * run before the next assertion.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.fragments.NavigationDrawerFragmentTest;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;

@RunWith(RiderTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FavoritePickupDropoffActivityTest {
    /**
     * These are fixed map points dragged under the pin. The address texts asserted in the test are
     * the ones shown for these points.
     */
    private static final LatLng ONCHAN = new LatLng(54.1737, -4.4544);
    private static final LatLng MANX_MUSEUM = new LatLng(54.1530, -4.4845);
    private static final LatLng VILLA_MARINA = new LatLng(54.1556, -4.4772);

    /**
     * From the side menu's Favourites the rider sets Home and Work under the pin, each with its own
     * address, moves Home, deletes Work, and then picks Home as the pickup.
     */
    @Test
    public void theRiderSetsEditsAndDeletesFavoritesAndPicksOne() throws Exception {
        // Before anything is set, the screen must already list both fixed slots and the add row.
        Activity favorites = NavigationDrawerFragmentTest.openScreen(MapScreenTest.openMap(new TestMap()), "Favourites");
        assertTrue(Screens.texts(favorites).toString(), Screens.texts(favorites).containsAll(List.of("Favourites", "Home", "Work", "Add favorite")));

        setOnMap(favorites, "Home", ONCHAN);
        setOnMap(favorites, "Work", MANX_MUSEUM);
        Screens.show(favorites, "favorites");
        assertTrue(Screens.texts(favorites).toString(), Screens.texts(favorites).containsAll(
                List.of("Home", "Main Road, Onchan, Isle of Man", "Work", "Kingswood Grove, Douglas, Isle of Man")));

        // Home is set a second time and Work is deleted. The Work row stays listed as an empty
        // slot, but its old address must be gone, which the assertFalse below checks.
        setOnMap(favorites, "Home", VILLA_MARINA);
        delete(favorites, "Work");
        assertTrue(Screens.texts(favorites).toString(), Screens.texts(favorites).containsAll(
                List.of("Home", "Harris Promenade, Douglas, Isle of Man", "Work", "Add favorite")));
        assertFalse(Screens.texts(favorites).contains("Kingswood Grove, Douglas, Isle of Man"));

        // The next time the rider opens the map, Home is offered in the address search.
        MapActivityKt map = MapScreenTest.startMap(new TestMap());
        // Typing the favourite's name as the pickup picks it from the suggestions. Its coordinates
        // must be the last place set for Home, VILLA_MARINA, not the first, ONCHAN.
        MapAddressTest.search(map, R.id.rlOriginInput, R.id.etOrigin, "Home");
        // Choosing a pickup moves the state machine on to setting the destination.
        assertTrue(TripStateMachine.getInstance().getState() instanceof SetDestinationState);
        IdleStatePayload payload = (IdleStatePayload) TripStateMachine.getInstance().getState().getPayload();
        assertEquals(VILLA_MARINA, payload.getOriginLatLng().getGoogleStyleLatLng());
    }

    /** Taps the favorite, drags the map until the place is under the pin and sets it. */
    private static void setOnMap(Activity favorites, String name, LatLng place) throws Exception {
        Screens.click(favorites, name);
        // Screens.follow gives the activity that the row's click started. The cast fails if the
        // row opened any other screen.
        FavoritePickupDropoffActivity favorite = (FavoritePickupDropoffActivity) Screens.follow(favorites);
        TestMap favoriteMap = new TestMap();
        // What onStart does where Play services are installed.
        favorite.loadMapFragment();
        // The TestMap's GoogleMap is handed in by hand, so that the drag below moves the camera
        // that this screen listens to.
        favorite.onMapReady(favoriteMap.googleMap);
        favoriteMap.drag(place);
        Screens.settle();
        Screens.show(favorite, "favorite-" + name);
        // The set button must be enabled once the place is under the pin. Otherwise the click
        // below would do nothing, and the test would only fail later at isFinishing.
        assertTrue(favorite.findViewById(R.id.set_favorite_button).isEnabled());
        Screens.click(favorite, favorite.getString(R.string.favorites_set_location));
        assertTrue(favorite.isFinishing());
        // Robolectric does not hand results back on its own. This passes the finished screen's
        // code and intent to the favourites screen, using the intent that started it, and settle
        // then lets the list redraw.
        shadowOf(favorites).receiveResult(favorite.getIntent(), shadowOf(favorite).getResultCode(), shadowOf(favorite).getResultIntent());
        Screens.settle();
    }

    /** Taps the delete button on the favorite's row. */
    private static void delete(Activity favorites, String name) {
        // Only rows that are laid out are searched. findViewsWithText matches text as a
        // case-insensitive substring, so the first row that contains the name wins.
        ListView list = favorites.findViewById(R.id.lvFavorites);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The delete views are appended after the name matches, so when the row has a
                // delete control, that control is the list's last entry.
                list.getChildAt(i).findViewsWithText(found, favorites.getString(R.string.favorites_delete_title), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                found.get(found.size() - 1).performClick();
                Screens.settle();
                return;
            }
        }
        // No visible row contained the name. The message lists what the screen shows.
        throw new AssertionError("no " + name + " in " + Screens.texts(favorites));
    }
}
