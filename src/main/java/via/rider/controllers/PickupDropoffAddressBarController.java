package via.rider.controllers;

/**
 * States of the pickup and drop-off address bar.
 */
public final class PickupDropoffAddressBarController {

    private PickupDropoffAddressBarController() {
    }

    /**
     * Whether the drop-off of the booking is set.
     */
    public enum DropoffState {
        DROPOFF_NOT_SET,
        DROPOFF_SET
    }
}
