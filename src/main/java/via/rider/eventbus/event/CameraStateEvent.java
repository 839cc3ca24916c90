package via.rider.eventbus.event;

/**
 * State changes of the map camera.
 */
public enum CameraStateEvent {
    CHANGE_STARTED,
    CHANGE_FINISHED,
    MARKER_CLICKED
}
