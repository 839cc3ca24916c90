/*
 * Reads whether the device's location setting is on.
 */
package via.rider.infra.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public class LocationUtils {

    /**
     * True when the location setting of the device is on.
     */
    public static boolean isLocationServicesEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The compat call reads the setting on older platform levels as well; a missing service
        // counts as off.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
