package via.rider.util;

import android.location.Location;

import androidx.annotation.Nullable;

/**
 * The rider's device location, as the app's components ask for it.
 */
public interface ViaLocationProvider2 {

    /**
     * The last location the provider knows, without asking the device; null before any fix.
     */
    @Nullable
    Location getLastLocation();

    /**
     * A recent location, or a fresh fix when none is known; null without permission or fix.
     */
    void requestLocation(LocationProvider.LocationCallback callback);

    /**
     * A fresh fix; the last known location when no fix comes; null without permission.
     */
    void requestCurrentLocation(LocationProvider.LocationCallback callback);
}
