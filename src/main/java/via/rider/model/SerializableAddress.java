/*
 * An immutable address-history entry stored through Java serialization, with all fields set only
 * in the constructor. The coordinates are primitive doubles, so an entry without a location
 * carries 0.0, 0.0 instead of null. desc and name may be null, as in SerializableFavorite's empty
 * constructor.
 */
package via.rider.model;

import java.io.Serializable;

/**
 * A place the rider used, as stored in the address history.
 */
public class SerializableAddress implements Serializable {

    private final double latitude;
    private final double longitude;
    private final String desc;
    private final String name;

    public SerializableAddress(double latitude, double longitude, String desc, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.desc = desc;
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
