package via.rider.model;

/**
 * Which location the map screen is selecting.
 */
public enum LocationSelectionState {
    PICKUP,
    DROPOFF
}
