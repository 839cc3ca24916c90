package via.rider.util.address;

import com.google.android.gms.maps.model.LatLng;

import via.rider.interfaces.AddressCallback;
import via.rider.model.AddressType;

/**
 * One address lookup asked for by a screen: the point, which address it is for, whether it was
 * picked from a polygon list, and where the answer goes.
 */
public class AddressSearchRequest {

    private final LatLng latLng;
    private final AddressType addressType;
    private final boolean polygonSelection;
    private final AddressCallback callback;

    public AddressSearchRequest(LatLng latLng, AddressType addressType, boolean polygonSelection, AddressCallback callback) {
        this.latLng = latLng;
        this.addressType = addressType;
        this.polygonSelection = polygonSelection;
        this.callback = callback;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    /**
     * The point the address is looked up from.
     */
    public LatLng getSource() {
        return latLng;
    }

    /**
     * Which location of the ride (pickup, dropoff, favorite) the address is for.
     */
    public AddressType getLocation() {
        return addressType;
    }

    public boolean isPolygonSelection() {
        return polygonSelection;
    }

    public AddressCallback getCallback() {
        return callback;
    }
}
