package via.rider.util;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;

/**
 * Conversions between the location types, and the location extras of the intents that open the
 * map.
 */
public class LocationUtils2 {

    private static final ViaLogger logger = ViaLogger.getLogger(LocationUtils2.class);

    public static final String EXTRA_CURRENT_LOCATION_LAT = "via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT";
    public static final String EXTRA_CURRENT_LOCATION_LNG = "via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG";
    public static final String EXTRA_LOCATION_TIMEOUT = "via.rider.activities.MapActivity.EXTRA_LOCATION_TIMEOUT";
    public static final String EXTRA_LAUNCH_SOURCE = "via.rider.activities.MapActivity.EXTRA_LAUNCH_SOURCE";

    @Nullable
    public static LatLng toLatLng(@Nullable ViaLatLng latLng) {
        return latLng != null ? new LatLng(latLng.getLat(), latLng.getLng()) : null;
    }

    @Nullable
    public static LatLng toLatLng(@Nullable Location location) {
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    /**
     * The provider's last location, else the given fallback; null when neither is known.
     */
    @Nullable
    public static LatLng toLatLng(ViaLocationProvider2 provider, @Nullable ViaLatLng fallback) {
        Location location = provider.getLastLocation();
        return location != null ? toLatLng(location) : toLatLng(fallback);
    }

    @Nullable
    public static ViaLatLng toViaLatLng(@Nullable Location location) {
        return location != null ? new ViaLatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    @Nullable
    public static ViaLatLng convertLocation(@Nullable Location location) {
        return toViaLatLng(location);
    }

    /**
     * Where a new booking starts: the rider's last location, else the city's center, else 0,0.
     */
    public static ViaLatLng getOriginLatLng(ViaLocationProvider2 provider, @Nullable LocationInfo city) {
        Location location = provider.getLastLocation();
        if (location != null) {
            return toViaLatLng(location);
        }
        if (city != null && city.getCityCenter() != null) {
            return city.getCityCenter();
        }
        return new ViaLatLng();
    }

    /**
     * The location to open the map at; without a location, the fallback point.
     */
    public static Intent addLocationExtras(Intent intent, @Nullable Location location, @Nullable ViaLatLng fallback) {
        ViaLatLng point = location != null ? toViaLatLng(location) : fallback;
        if (point != null) {
            intent.putExtra(EXTRA_CURRENT_LOCATION_LAT, point.getLat());
            intent.putExtra(EXTRA_CURRENT_LOCATION_LNG, point.getLng());
        }
        return intent;
    }

    /**
     * The location, and how long the map may wait for a better one.
     */
    public static Intent addLocationToIntent(Intent intent, @Nullable Location location, long timeoutMillis) {
        intent.putExtra(EXTRA_LOCATION_TIMEOUT, timeoutMillis);
        return addLocationExtras(intent, location, null);
    }

    /**
     * The location, and the screen that opens the map as its launch source.
     */
    public static Intent buildIntentWithLocation(Intent intent, @Nullable Location location, @Nullable Activity currentActivity) {
        return withLocation(intent, location, currentActivity != null ? currentActivity.getClass().getSimpleName() : null);
    }

    public static Intent withLocation(Intent intent, @Nullable Location location, @Nullable Serializable launchSource) {
        if (launchSource != null) {
            intent.putExtra(EXTRA_LAUNCH_SOURCE, launchSource);
        }
        return addLocationExtras(intent, location, null);
    }

    /**
     * Logs where the camera rests after it moved.
     */
    public static void handleCameraChange(CameraPosition cameraPosition) {
        logger.debug("Camera at " + cameraPosition.target + ", zoom " + cameraPosition.zoom);
    }
}
