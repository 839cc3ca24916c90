package via.rider.model;

/**
 * Which address a lookup or selection is for.
 */
public enum AddressType {
    PICKUP,
    DROPOFF,
    PRESCHEDULED_DROPOFF,
    FAVORITE
}
