package via.rider.model;

/**
 * Direction of a map zoom change.
 */
public enum MapZoomChange {
    ZOOM_IN,
    ZOOM_OUT
}
