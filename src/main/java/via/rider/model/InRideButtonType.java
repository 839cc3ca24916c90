package via.rider.model;

/**
 * What the in-ride map button centers on.
 */
public enum InRideButtonType {
    CAR_DROPOFF,
    CURRENT_CAR_LOCATION
}
