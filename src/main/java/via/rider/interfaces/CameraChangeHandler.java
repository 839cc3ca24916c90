package via.rider.interfaces;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Handles a change of the map camera.
 */
public interface CameraChangeHandler {
    void handleCameraChange(CameraPosition cameraPosition);
}
