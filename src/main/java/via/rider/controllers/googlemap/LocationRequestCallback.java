/*
 * Adapts the fused location provider's callback to a LocationListener. From each result it
 * forwards only the newest fix.
 */
package via.rider.controllers.googlemap;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;

/**
 * A fused-provider location callback that hands each update's latest location to a listener.
 */
public class LocationRequestCallback extends LocationCallback {

    private final LocationListener listener;

    public LocationRequestCallback(@NonNull LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationResult(@NonNull LocationResult locationResult) {
        // getLastLocation gives the newest location in the result, or null when the result holds
        // none. Null results are dropped, so the listener never receives null.
        Location location = locationResult.getLastLocation();
        if (location != null) {
            listener.onLocationChanged(location);
        }
    }
}
