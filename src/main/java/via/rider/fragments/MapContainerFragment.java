package via.rider.fragments;

import com.google.android.gms.maps.SupportMapFragment;

import via.rider.controllers.googlemap.RiderMapController;

/**
 * The map of the map screens, whose gestures the screen can turn off while the camera is moved
 * for the rider.
 */
public class MapContainerFragment extends SupportMapFragment {

    private boolean gesturesEnabled = true;
    private RiderMapController mapController;

    public static MapContainerFragment newInstance() {
        return new MapContainerFragment();
    }

    public void setMapController(RiderMapController mapController) {
        this.mapController = mapController;
    }

    /**
     * Turns the map's gestures on or off, also for a map that is still loading.
     */
    public void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        getMapAsync(googleMap -> googleMap.getUiSettings().setAllGesturesEnabled(gesturesEnabled));
    }
}
