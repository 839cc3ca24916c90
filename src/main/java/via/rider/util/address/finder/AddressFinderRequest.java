/*
 * Holds a point to look up and the address type it is for. Both constructors end in the first one,
 * so each request is stamped with the system clock when it is created, not when it is sent.
 */
package via.rider.util.address.finder;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressType;

/**
 * A reverse-geocoding lookup of one point, stamped with the time it was made.
 */
public class AddressFinderRequest {

    private final LatLng location;
    private final AddressType addressType;
    private final long requestTime;

    public AddressFinderRequest(LatLng location, AddressType addressType) {
        this.location = location;
        this.addressType = addressType;
        // Wall-clock milliseconds, so only requests made on the same device compare meaningfully.
        this.requestTime = System.currentTimeMillis();
    }

    public AddressFinderRequest(ViaLatLng location, AddressType addressType) {
        this(location.getGoogleStyleLatLng(), addressType);
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * The point as "lat,lng", the form the geocoding request takes.
     */
    public String getText() {
        // Locale.US keeps the decimal mark a dot on every device, since a comma would clash with
        // the separator. %f gives six decimals, for example "40.712800,-74.006000".
        return String.format(Locale.US, "%f,%f", location.latitude, location.longitude);
    }

    @Override
    public String toString() {
        return "AddressFinderRequest{location=" + location + ", addressType=" + addressType + ", requestTime=" + requestTime + '}';
    }
}
