package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.google.Location;

public class LatLngConverter {

    /**
     * A location of Google's web APIs as a map point.
     */
    public static LatLng fromLocation(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
