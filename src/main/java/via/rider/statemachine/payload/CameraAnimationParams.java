package via.rider.statemachine.payload;

import com.google.android.gms.maps.CameraUpdate;

/**
 * A camera move the map is asked to animate, and how long it takes.
 */
public class CameraAnimationParams {

    private final CameraUpdate cameraUpdate;
    private final int durationMs;

    public CameraAnimationParams(CameraUpdate cameraUpdate, int durationMs) {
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
