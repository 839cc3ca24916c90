package via.rider.model;

/**
 * Markers the booking flow places on the map.
 */
public enum MarkerType {
    ORIGIN_MARKER,
    DESTINATION_MARKER,
    PICKUP_MARKER
}
