package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;

@RunWith(RiderTestRunner.class)
public class FavoritePickupDropoffActivityTest {
    private static final LatLng MANX_MUSEUM = new LatLng(54.1530, -4.4845);

    /** Inside the service area the rider saves the place under the pin as Home, then picks Home as the pickup. */
    @Test
    public void aSavedFavoriteBecomesThePickup() throws Exception {
        MapActivityKt map = MapScreenTest.openMap(new TestMap());
        map.findViewById(R.id.ivOriginFavoritesIcon).performClick();
        FavoritePickupDropoffActivity favorite = (FavoritePickupDropoffActivity) Screens.follow(map);
        TestMap favoriteMap = new TestMap();
        // What onStart does where Play services are installed.
        favorite.loadMapFragment();
        favorite.onMapReady(favoriteMap.googleMap);
        favoriteMap.drag(MANX_MUSEUM);
        Screens.settle();
        Screens.show(favorite, "favorite");
        TextView setButton = favorite.findViewById(R.id.set_favorite_button);
        assertTrue(setButton.isEnabled());
        assertEquals(favorite.getString(R.string.favorites_set_location), setButton.getText().toString());
        favorite.findViewById(R.id.set_favorite_button).performClick();
        Screens.settle();
        assertTrue(favorite.isFinishing());

        MapAddressTest.search(map, R.id.rlOriginInput, R.id.etOrigin, "Home");
        assertTrue(Screens.texts(map).toString(), Screens.texts(map).contains("Home"));
        assertTrue(TripStateMachine.getInstance().getState() instanceof SetDestinationState);
        IdleStatePayload payload = (IdleStatePayload) TripStateMachine.getInstance().getState().getPayload();
        assertEquals(MANX_MUSEUM, payload.getOriginLatLng().getGoogleStyleLatLng());
    }
}
