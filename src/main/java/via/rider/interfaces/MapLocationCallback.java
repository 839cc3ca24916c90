package via.rider.interfaces;

import com.google.android.gms.maps.model.LatLng;

/**
 * Told where the map shows the requested route's location.
 */
public interface MapLocationCallback {
    void onMapLocation(LatLng location);
}
