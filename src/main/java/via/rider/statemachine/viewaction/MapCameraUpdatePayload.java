package via.rider.statemachine.viewaction;

import com.google.android.gms.maps.CameraUpdate;

/**
 * A camera move for the map to animate, with its duration in milliseconds.
 */
public class MapCameraUpdatePayload {

    private final CameraUpdate cameraUpdate;
    private final int durationMs;

    public MapCameraUpdatePayload(CameraUpdate cameraUpdate, int durationMs) {
        this.cameraUpdate = cameraUpdate;
        this.durationMs = durationMs;
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    public int getDurationMs() {
        return durationMs;
    }
}
