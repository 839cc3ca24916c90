/*
 * A mutable working copy of a ProposalDeeplink. Each pair of nullable coordinates becomes one
 * ViaLatLng, and the setters let the resolving steps fill in a location or an address that the
 * link did not carry. Passengers and the prebooking values are copied once and stay final, because
 * resolution never changes them.
 */
package via.rider.model;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * A proposal deep link while it is being resolved: missing locations and addresses are filled in
 * by geocoding.
 */
public class ProposalDeeplinkWrapper {

    /**
     * Null means there are no usable pickup coordinates yet. pickupAddress may still be set, or
     * both may be null when the link had neither.
     */
    private ViaLatLng pickupLoc;
    private String pickupAddress;
    private ViaLatLng dropoffLoc;
    private String dropoffAddress;
    /**
     * Copied as is, including null; no default passenger count is applied here.
     */
    private final Integer passengers;
    private final Long prebookingRequestedTime;
    private final String prebookingRequestedType;

    /**
     * A location is taken only when both of its coordinates are present.
     */
    public ProposalDeeplinkWrapper(ProposalDeeplink deeplink) {
        // Example: pickupLat 32.1 with pickupLng null leaves pickupLoc null, so only the pickup
        // address, if there is one, can drive the lookup.
        if (deeplink.getPickupLat() != null && deeplink.getPickupLng() != null) {
            this.pickupLoc = new ViaLatLng(deeplink.getPickupLat(), deeplink.getPickupLng());
        }
        this.pickupAddress = deeplink.getPickupAddress();
        if (deeplink.getDropoffLat() != null && deeplink.getDropoffLng() != null) {
            this.dropoffLoc = new ViaLatLng(deeplink.getDropoffLat(), deeplink.getDropoffLng());
        }
        this.dropoffAddress = deeplink.getDropoffAddress();
        this.passengers = deeplink.getPassengers();
        this.prebookingRequestedTime = deeplink.getPrebookingRequestedTime();
        this.prebookingRequestedType = deeplink.getPrebookingRequestedType();
    }

    public ViaLatLng getPickupLoc() {
        return pickupLoc;
    }

    public void setPickupLoc(ViaLatLng pickupLoc) {
        this.pickupLoc = pickupLoc;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public ViaLatLng getDropoffLoc() {
        return dropoffLoc;
    }

    public void setDropoffLoc(ViaLatLng dropoffLoc) {
        this.dropoffLoc = dropoffLoc;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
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
}
