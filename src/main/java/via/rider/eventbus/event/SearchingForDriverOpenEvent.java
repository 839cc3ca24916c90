package via.rider.eventbus.event;

import via.rider.statemachine.viewaction.MapCameraUpdatePayload;

/**
 * Sent when the searching-for-driver screen opens, with the bottom padding it takes on the map.
 * The state machine attaches the camera update before posting it.
 */
public class SearchingForDriverOpenEvent {

    private final boolean open;
    private final int bottomPadding;
    private MapCameraUpdatePayload cameraUpdate;

    public SearchingForDriverOpenEvent(boolean open, int bottomPadding) {
        this.open = open;
        this.bottomPadding = bottomPadding;
    }

    public boolean isOpen() {
        return open;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public MapCameraUpdatePayload getCameraUpdate() {
        return cameraUpdate;
    }

    public void setCameraUpdate(MapCameraUpdatePayload cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
    }
}
