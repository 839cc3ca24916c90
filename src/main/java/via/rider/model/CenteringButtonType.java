package via.rider.model;

/**
 * What the map's centering button centers on.
 */
public enum CenteringButtonType {
    LOCATION,
    CAR
}
