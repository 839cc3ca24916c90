/*
 * Told of a new route state, with pickup and drop-off points that may be null.
 */
package via.rider.interfaces.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.model.RouteState;

public interface ControllerListener {
    void onRouteUpdated(@NonNull RouteState routeState, @Nullable LatLng pickup, @Nullable LatLng dropOff);
}
