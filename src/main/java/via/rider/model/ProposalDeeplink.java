/*
 * Keeps each ride request value from the deep link in an immutable boxed field, so any of them can
 * be null, and carries them between Android components as a Parcelable. The Parcel constructor
 * reads the fields back in the same order that writeToParcel writes them. The platform calls
 * CREATOR to rebuild instances. Boxed numbers go through writeValue/readValue, which write a type
 * tag and accept null. Strings go through writeString/readString, which also carry null.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ride request that a deep link brings: pickup and dropoff as coordinates and/or address text,
 * passengers and an optional prebooking time (epoch seconds). Every value may be missing.
 */
public class ProposalDeeplink implements Parcelable {

    private final Double pickupLat;
    private final Double pickupLng;
    private final String pickupAddress;
    private final Double dropoffLat;
    private final Double dropoffLng;
    private final String dropoffAddress;
    private final Integer passengers;
    private final Long prebookingRequestedTime;
    private final String prebookingRequestedType;

    /**
     * References are stored as given with no checks, so a coordinate pair can be half present;
     * ProposalDeeplinkWrapper treats a location as set only when both halves are non-null.
     */
    public ProposalDeeplink(Double pickupLat, Double pickupLng, String pickupAddress,
                            Double dropoffLat, Double dropoffLng, String dropoffAddress,
                            Integer passengers, Long prebookingRequestedTime, String prebookingRequestedType) {
        this.pickupLat = pickupLat;
        this.pickupLng = pickupLng;
        this.pickupAddress = pickupAddress;
        this.dropoffLat = dropoffLat;
        this.dropoffLng = dropoffLng;
        this.dropoffAddress = dropoffAddress;
        this.passengers = passengers;
        this.prebookingRequestedTime = prebookingRequestedTime;
        this.prebookingRequestedType = prebookingRequestedType;
    }

    protected ProposalDeeplink(Parcel in) {
        // readValue returns null where null was written, and this cast relies on writeValue having
        // put a Double at this position. If the reads here and the writes in writeToParcel fall
        // out of step, for example by swapping pickupLat and pickupAddress, a cast throws
        // ClassCastException or values land in the wrong fields.
        this.pickupLat = (Double) in.readValue(Double.class.getClassLoader());
        this.pickupLng = (Double) in.readValue(Double.class.getClassLoader());
        this.pickupAddress = in.readString();
        this.dropoffLat = (Double) in.readValue(Double.class.getClassLoader());
        this.dropoffLng = (Double) in.readValue(Double.class.getClassLoader());
        this.dropoffAddress = in.readString();
        this.passengers = (Integer) in.readValue(Integer.class.getClassLoader());
        this.prebookingRequestedTime = (Long) in.readValue(Long.class.getClassLoader());
        this.prebookingRequestedType = in.readString();
    }

    public Double getPickupLat() {
        return pickupLat;
    }

    public Double getPickupLng() {
        return pickupLng;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public Double getDropoffLat() {
        return dropoffLat;
    }

    public Double getDropoffLng() {
        return dropoffLng;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public Integer getPassengers() {
        return passengers;
    }

    public Long getPrebookingRequestedTime() {
        return prebookingRequestedTime;
    }

    public String getPrebookingRequestedType() {
        return prebookingRequestedType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeValue(this.pickupLat);
        dest.writeValue(this.pickupLng);
        dest.writeString(this.pickupAddress);
        dest.writeValue(this.dropoffLat);
        dest.writeValue(this.dropoffLng);
        dest.writeString(this.dropoffAddress);
        dest.writeValue(this.passengers);
        dest.writeValue(this.prebookingRequestedTime);
        dest.writeString(this.prebookingRequestedType);
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel. createFromParcel
     * delegates to the Parcel constructor, and newArray builds typed arrays when instances are
     * parcelled as an array.
     */
    public static final Parcelable.Creator<ProposalDeeplink> CREATOR = new Parcelable.Creator<ProposalDeeplink>() {
        @Override
        public ProposalDeeplink createFromParcel(Parcel source) {
            return new ProposalDeeplink(source);
        }

        @Override
        public ProposalDeeplink[] newArray(int size) {
            return new ProposalDeeplink[size];
        }
    };
}
