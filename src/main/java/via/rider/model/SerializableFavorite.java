package via.rider.model;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * A saved favorite place. Type 0 is a custom favorite, 1 work and 2 home. A favorite that was not
 * stored yet has id 0.
 */
public class SerializableFavorite extends SerializableAddress {

    private int id;
    private final int type;
    private final String fullAddress;

    /**
     * An empty favorite of the given type, without a place.
     */
    public SerializableFavorite(int type) {
        this(0, 0, null, type, null, null);
    }

    public SerializableFavorite(double latitude, double longitude, String desc, int type, String name, String fullAddress) {
        super(latitude, longitude, desc, name);
        this.type = type;
        this.fullAddress = fullAddress;
    }

    public SerializableFavorite(int id, double latitude, double longitude, String desc, int type, String name, String fullAddress) {
        this(latitude, longitude, desc, type, name, fullAddress);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public ViaLatLng getLatLng() {
        return new ViaLatLng(getLatitude(), getLongitude());
    }
}
