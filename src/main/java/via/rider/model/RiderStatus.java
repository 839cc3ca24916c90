package via.rider.model;

/**
 * Status of the rider when the app starts.
 */
public enum RiderStatus {
    SEARCHING_FOR_DRIVER,
    ACCEPTED_RIDE
}
