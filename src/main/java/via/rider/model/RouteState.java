package via.rider.model;

/**
 * Which leg of the ride the drawn route shows.
 */
public enum RouteState {
    TO_PICKUP,
    TO_DROPOFF
}
