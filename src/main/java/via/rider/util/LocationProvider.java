package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.HashMap;
import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.controllers.googlemap.LocationRequestCallback;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;

/**
 * The device location through Play services' fused provider, or through the platform's location
 * manager on devices without Play services. Every answer comes on the main thread; without the
 * location permission the answer is null.
 */
public class LocationProvider implements ViaLocationProvider2 {

    private static final ViaLogger logger = ViaLogger.getLogger(LocationProvider.class);

    private static LocationProvider instance;

    private final Context context;
    private final Map<com.google.android.gms.location.LocationCallback, android.location.LocationListener> platformListeners = new HashMap<>();
    @Nullable
    private Location lastLocation;

    public interface LocationCallback {
        void onLocationReceived(@Nullable Location location);
    }

    public interface LocationCallback3 extends LocationCallback {
    }

    /**
     * Receives the location as the server's point type.
     */
    public interface LocationReadyCallback extends LocationCallback {
        void onLocationReady(@Nullable ViaLatLng location);

        @Override
        default void onLocationReceived(@Nullable Location location) {
            onLocationReady(LocationUtils2.toViaLatLng(location));
        }
    }

    public static synchronized LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider(ViaRiderApplication.getInstance());
        }
        return instance;
    }

    private LocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocation(LocationCallback callback) {
        if (!hasPermission()) {
            callback.onLocationReceived(null);
        } else if (PlayServicesChecker.isPlayServicesAvailable(context)) {
            fusedClient().getLastLocation().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    deliver(callback, task.getResult());
                } else {
                    requestCurrentLocation(callback);
                }
            });
        } else {
            deliver(callback, lastPlatformLocation());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestCurrentLocation(LocationCallback callback) {
        if (!hasPermission()) {
            callback.onLocationReceived(null);
        } else if (PlayServicesChecker.isPlayServicesAvailable(context)) {
            fusedClient().getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    deliver(callback, task.getResult());
                } else {
                    logger.warning("No current location: " + task.getException());
                    deliver(callback, lastLocation);
                }
            });
        } else {
            deliver(callback, lastPlatformLocation());
        }
    }

    /**
     * Sends location updates to the listener until removeLocationUpdates is called with the
     * returned callback. Null without the location permission.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public com.google.android.gms.location.LocationCallback requestLocationUpdates(LocationListener listener, long intervalMillis, boolean highAccuracy) {
        if (!hasPermission()) {
            return null;
        }
        LocationRequestCallback callback = new LocationRequestCallback(location -> {
            lastLocation = location;
            listener.onLocationChanged(location);
        });
        if (PlayServicesChecker.isPlayServicesAvailable(context)) {
            LocationRequest request = new LocationRequest.Builder(
                    highAccuracy ? Priority.PRIORITY_HIGH_ACCURACY : Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis).build();
            fusedClient().requestLocationUpdates(request, callback, Looper.getMainLooper());
        } else {
            android.location.LocationListener platformListener = location -> {
                lastLocation = location;
                listener.onLocationChanged(location);
            };
            String provider = highAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            LocationManager manager = locationManager();
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, intervalMillis, 0f, platformListener, Looper.getMainLooper());
                platformListeners.put(callback, platformListener);
            }
        }
        return callback;
    }

    public void removeLocationUpdates(@Nullable com.google.android.gms.location.LocationCallback callback) {
        if (callback == null) {
            return;
        }
        android.location.LocationListener platformListener = platformListeners.remove(callback);
        if (platformListener != null) {
            locationManager().removeUpdates(platformListener);
        } else if (PlayServicesChecker.isPlayServicesAvailable(context)) {
            fusedClient().removeLocationUpdates(callback);
        }
    }

    private void deliver(LocationCallback callback, @Nullable Location location) {
        if (location != null) {
            lastLocation = location;
        }
        callback.onLocationReceived(location);
    }

    private boolean hasPermission() {
        return PermissionsHelper.hasAllPermissions(context, PermissionsHelper.locationPermissions);
    }

    @NonNull
    private FusedLocationProviderClient fusedClient() {
        return LocationServices.getFusedLocationProviderClient(context);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location among the enabled providers.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private Location lastPlatformLocation() {
        LocationManager manager = locationManager();
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best != null ? best : lastLocation;
    }
}
