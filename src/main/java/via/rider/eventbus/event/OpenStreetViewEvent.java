/*
 * Carries a named place for Android to pass between components as a Parcelable: its address,
 * coordinates, city, region, supplier, seat count, optional price and optional timestamp.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor reads them back
 * in exactly that order, so the two must always change together. CREATOR is the hook the framework
 * calls to rebuild an instance from a Parcel.
 */
package via.rider.eventbus.event;

import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideSupplier;

public class OpenStreetViewEvent implements Parcelable {

    public OpenStreetViewEvent(String name, String address, ViaLatLng latLng, String city, String region, RideSupplier supplier, int seatCount, Double price, Long timestamp) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.city = city;
        this.region = region;
        this.supplier = supplier;
        this.seatCount = seatCount;
        this.price = price;
        this.timestamp = timestamp;
    }

    public Double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ViaLatLng getLatLng() {
        return latLng;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    private String name;
    private String address;
    private ViaLatLng latLng;
    private String city;
    private String region;
    private RideSupplier supplier;
    private int seatCount;
    private Double price;
    private Long timestamp;// can be null

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.address);
        // writeValue stores a type marker with the value, so readValue with a class loader can
        // restore it, and a null location round-trips as null.
        dest.writeValue(this.latLng);
        dest.writeString(this.city);
        dest.writeString(this.region);
        dest.writeValue(this.supplier);
        dest.writeInt(this.seatCount);
        // Boxed nullable numbers are written as a presence byte first. A null price writes only 0;
        // a price of 12.5 writes 1, then 12.5.
        if (this.price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.price);
        }
        if (this.timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.timestamp);
        }
    }

    protected OpenStreetViewEvent(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.latLng = (ViaLatLng) in.readValue(ViaLatLng.class.getClassLoader());
        this.city = in.readString();
        this.region = in.readString();
        this.supplier = (RideSupplier) in.readValue(RideSupplier.class.getClassLoader());
        this.seatCount = in.readInt();
        // Mirrors the presence byte: 0 restores null, and any other value reads the double that
        // follows.
        if (in.readByte() == 0) {
            this.price = null;
        } else {
            this.price = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.timestamp = null;
        } else {
            this.timestamp = in.readLong();
        }
    }

    /**
     * The framework uses this to unparcel instances; newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<OpenStreetViewEvent> CREATOR = new Parcelable.Creator<OpenStreetViewEvent>() {
        @Override
        public OpenStreetViewEvent createFromParcel(Parcel source) {
            return new OpenStreetViewEvent(source);
        }

        @Override
        public OpenStreetViewEvent[] newArray(int size) {
            return new OpenStreetViewEvent[size];
        }
    };
}
