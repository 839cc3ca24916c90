/*
 * Runs the map screen's pickup and drop-off flow under Robolectric, both by dragging a TestMap
 * under the pin and by address search. Each test checks the outcome in TripStateMachine's current
 * state and payload. Confirming the pickup moves the state from SetOriginState to
 * SetDestinationState, and confirming the drop-off moves it on to ProposalsListState, whose
 * payload carries both points. search is package-visible, so other tests in the package reuse it
 * to choose an address. The last test calls AddressFinder directly and feeds it requests out of
 * order.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import android.view.View;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import isleofman.rider.R;
import via.rider.RiderTestRunner;
import via.rider.Screens;
import via.rider.TestMap;
import via.rider.model.AddressType;
import via.rider.util.address.finder.AddressFinder;
import via.rider.util.address.finder.AddressFinderOptions;
import via.rider.util.address.finder.AddressFinderRequest;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.states.proposal.ProposalsListState;
import via.statemachine.State;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;

/** The rider sets the trip's pickup and drop-off on the map screen. */
@RunWith(RiderTestRunner.class)
public class MapAddressTest {
    /**
     * Fixed map points. RAMSEY lies outside the service area, as the out-of-area test asserts.
     */
    private static final LatLng VILLA_MARINA = new LatLng(54.1556, -4.4772);
    private static final LatLng SEA_TERMINAL = new LatLng(54.1462, -4.4776);
    private static final LatLng RAMSEY = new LatLng(54.3226, -4.3836);

    @Test
    public void pickupAndDropoffByThePin() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = MapScreenTest.openMap(map);

        // Dragging the map under the pin resolves an address for the pin. Confirming it as the
        // pickup moves the state on.
        map.drag(VILLA_MARINA);
        Screens.settle();
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Harris Promenade, Douglas, Isle of Man"));
        activity.findViewById(R.id.btnConfirmOrigin).performClick();
        Screens.settle();
        assertTrue(TripStateMachine.getInstance().getState() instanceof SetDestinationState);

        map.drag(SEA_TERMINAL);
        Screens.settle();
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Douglas Harbour, Douglas, Isle of Man"));
        // Setting the destination lists the proposals. Their payload must hold exactly the two
        // dragged points.
        activity.findViewById(R.id.btnSetDestination).performClick();
        Screens.settle();
        State<?> state = TripStateMachine.getInstance().getState();
        assertTrue(state.toString(), state instanceof ProposalsListState);
        ProposalStatePayload payload = (ProposalStatePayload) state.getPayload();
        assertEquals(VILLA_MARINA, payload.getOriginLatLng().getGoogleStyleLatLng());
        assertEquals(SEA_TERMINAL, payload.getDestinationLatLng().getGoogleStyleLatLng());
    }

    @Test
    public void pickupAndDropoffByAddressSearch() throws Exception {
        MapActivityKt activity = MapScreenTest.openMap(new TestMap());

        // The pickup is chosen by search before the destination. Each choice moves the state on,
        // as with the pin.
        search(activity, R.id.rlOriginInput, R.id.etOrigin, "Villa Marina");
        // The picked place's name shows in the pickup field.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).stream().anyMatch(text -> text.startsWith("Villa Marina")));
        assertTrue(TripStateMachine.getInstance().getState() instanceof SetDestinationState);
        search(activity, R.id.rlDestinationInput, R.id.etDestination, "Sea Terminal");
        State<?> state = TripStateMachine.getInstance().getState();
        assertTrue(state.toString(), state instanceof ProposalsListState);
        ProposalStatePayload payload = (ProposalStatePayload) state.getPayload();
        assertEquals(VILLA_MARINA, payload.getOriginLatLng().getGoogleStyleLatLng());
        assertEquals(SEA_TERMINAL, payload.getDestinationLatLng().getGoogleStyleLatLng());
        // The search must have reached the Places autocomplete endpoint.
        assertTrue(Screens.log(), Screens.log().contains("GET /maps/api/place/autocomplete/json"));
    }

    /** Taps the address, types the text and taps the place the geocoder found under it. */
    static void search(MapActivityKt activity, int input, int text, String typed) throws Exception {
        // Tapping the input opens search, and the text is typed into its edit field.
        activity.findViewById(input).performClick();
        Screens.settle();
        ((TextView) activity.findViewById(text)).setText(typed);
        Screens.settle();
        RecyclerView suggestions = activity.findViewById(R.id.rvAddresses);
        // A RecyclerView creates no child views until it is measured and laid out. It is given
        // 1080 by up to 1920 pixels, so getChildAt below finds rows.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        suggestions.layout(0, 0, 1080, suggestions.getMeasuredHeight());
        // Under the "Suggestions" header, the place the geocoder found, by its name.
        View place = suggestions.getChildAt(1);
        // The first result's title must contain the typed text. Otherwise the assertion lists
        // everything on screen.
        assertTrue(Screens.texts(activity).toString(), ((TextView) place.findViewById(R.id.tvTitle)).getText().toString().contains(typed));
        place.performClick();
        Screens.settle();
    }

    @Test
    public void aPickupOutsideTheServiceAreaIsRefused() throws Exception {
        TestMap map = new TestMap();
        MapActivityKt activity = MapScreenTest.openMap(map);

        // Dragging outside the service area shows the out-of-zone label and its button.
        map.drag(RAMSEY);
        Screens.settle();
        Screens.show(activity, "pin-outside");
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Outside service area"));
        // Tapping that button keeps the state at setting the pickup with no origin. It moves the
        // camera back to a latitude of 54.15 ± 0.02, and the label disappears.
        activity.findViewById(R.id.btnOutOfZone).performClick();
        Screens.settle();
        assertTrue(TripStateMachine.getInstance().getState() instanceof SetOriginState);
        assertEquals(null, ((IdleStatePayload) TripStateMachine.getInstance().getState().getPayload()).getOriginLatLng());
        assertEquals(54.15, map.target().latitude, 0.02);
        assertFalse(Screens.texts(activity).toString(), Screens.texts(activity).contains("Outside service area"));
    }

    /** Of three pickup lookups answered newest, oldest, middle, only the newest address is used. */
    @Test
    public void lookupsAnsweredOutOfOrderKeepOnlyTheNewest() throws Exception {
        MapActivityKt activity = MapScreenTest.openMap(new TestMap());
        // The requests are built in order, with a settle after each, so every request is newer
        // than the one before it.
        AddressFinder finder = new AddressFinder(activity, new AddressFinderOptions(true));
        List<AddressFinderRequest> requests = new ArrayList<>();
        for (LatLng point : List.of(VILLA_MARINA, SEA_TERMINAL, RAMSEY)) {
            requests.add(new AddressFinderRequest(point, AddressType.PICKUP));
            Screens.settle();
        }
        List<String> used = new ArrayList<>();
        // find is called for indices 2, 0 and 1, so the newest request is answered first. The
        // assertion expects the two older requests, answered after it, to add nothing, leaving one
        // address.
        for (int i : new int[]{2, 0, 1}) {
            // No third argument is passed; only the result callback is used.
            finder.find(requests.get(i), result -> used.add(result.getAddress().getDefaultAddress()), null);
            Screens.settle();
        }
        assertEquals(used.toString(), 1, used.size());
    }
}
