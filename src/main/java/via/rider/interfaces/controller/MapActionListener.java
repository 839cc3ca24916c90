package via.rider.interfaces.controller;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

import via.rider.model.MapZoomChange;

/**
 * Camera and lifecycle events of the map, for the screen that shows it.
 */
public interface MapActionListener {

    void onCameraMoved(@NonNull CameraPosition position);

    void onMapZoomChanged(MapZoomChange zoomChange);

    /**
     * @param moving true while a gesture moves the map
     */
    void onMapGesturesChanged(boolean moving);

    void onMapCleared();

    void onMapLifecycleEvent();
}
