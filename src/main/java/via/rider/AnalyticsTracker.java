package via.rider;

import androidx.annotation.Nullable;


import java.util.EnumMap;
import java.util.Map;

import via.rider.frontend.entity.google.Geometry;
import via.rider.model.AddressType;
import via.rider.util.address.finder.AddressFinderResult;

/**
 * Follows for the analytics how precisely the pickup and drop-off were placed: the address type
 * being set, and per address type the Google location type of its last lookup.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker sInstance;

    private final Map<AddressType, Geometry.GoogleLocationType> locationTypes = new EnumMap<>(AddressType.class);
    @Nullable
    private AddressType addressType;

    public static synchronized AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTracker();
        }
        return sInstance;
    }

    /**
     * The address type the following lookups are for.
     */
    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    /**
     * Null when the last lookup for this address type gave no location type.
     */
    @Nullable
    public Geometry.GoogleLocationType getGoogleLocationType(AddressType addressType) {
        return locationTypes.get(addressType);
    }

    /**
     * A location without an address found is placed only approximately.
     */
    public void onAddressNotFound(AddressType addressType) {
        locationTypes.put(addressType, Geometry.GoogleLocationType.APPROXIMATE);
    }

    /**
     * The finder's result carries no location type, so the earlier one is forgotten.
     */
    public void onAddressFound(AddressType addressType, AddressFinderResult result) {
        locationTypes.remove(addressType);
    }
}
