package via.rider.controllers.googlemap;

import android.app.Activity;
import android.location.Location;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import via.rider.components.components.CustomMapView;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.MapLocationCallback;
import via.rider.interfaces.controller.MapActionListener;

/**
 * Moves the camera for the ride: onto the van, the pickup, the rider's location, or a route
 * framed between two of them. While the camera is locked on a target, a gesture of the rider
 * unlocks it and is reported to the listener (without a motion event).
 */
public class VanController {

    private static final ViaLogger logger = ViaLogger.getLogger(VanController.class);

    /** A location farther than this from a point counts as far from it. */
    private static final double FAR_DISTANCE_METERS = 1000;
    private static final float LOCATION_ZOOM = 16f;
    private static final int ROUTE_ZOOM_LEVEL = 15;
    private static final int ANIMATION_DURATION_MS = 500;

    /**
     * Told when the rider touches the map, so the owner can stop tracking.
     */
    public interface VanControllerListener {
        void onUserTouch(MotionEvent motionEvent);
    }

    private GoogleMap googleMap;
    private final MapActionListener mapActionListener;
    private final VanControllerListener listener;
    @Nullable
    private CameraMoveListener cameraMoveListener;

    @Nullable
    private Location vanLocation;
    @Nullable
    private Location currentLocation;
    @Nullable
    private LatLng pickupLatLng;
    @Nullable
    private LatLng locationTarget;
    private int padding;
    private boolean locked;
    private boolean tracking;
    private boolean gestureMoving;

    public VanController(Activity activity, GoogleMap googleMap, MapActionListener mapActionListener,
                         @Nullable CustomMapView mapView, VanControllerListener listener) {
        this.mapActionListener = mapActionListener;
        this.listener = listener;
        setGoogleMap(googleMap);
    }

    /**
     * A move by the rider's gesture unlocks the camera; the screen and the camera move listener
     * learn of it.
     */
    private void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            unlock();
            gestureMoving = true;
            listener.onUserTouch(null);
            mapActionListener.onMapGesturesChanged(true);
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMoveStarted(reason);
            }
        }
    }

    /**
     * The camera came to rest: the screen gets its position, and a move of the rider's gesture is
     * finished.
     */
    private void onCameraIdle() {
        mapActionListener.onCameraMoved(googleMap.getCameraPosition());
        if (gestureMoving) {
            gestureMoving = false;
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMoveFinished();
            }
        }
    }

    public void setGoogleMap(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnCameraMoveStartedListener(this::onCameraMoveStarted);
        googleMap.setOnCameraIdleListener(this::onCameraIdle);
    }

    public void setCameraMoveListener(@Nullable CameraMoveListener cameraMoveListener) {
        this.cameraMoveListener = cameraMoveListener;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setLocationTarget(@NonNull LatLng locationTarget) {
        this.locationTarget = locationTarget;
    }

    @Nullable
    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    @Nullable
    public Location getVanLocation() {
        return vanLocation;
    }

    public int getRouteZoomLevel() {
        return ROUTE_ZOOM_LEVEL;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void updateVanLocation(Location location) {
        vanLocation = location;
        if (tracking && locked && location != null) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /**
     * True when the rider's last known location (or, before any, the location target) is farther
     * than {@link #FAR_DISTANCE_METERS} from the point, or neither is known.
     */
    public boolean isLocationFar(LatLng latLng) {
        LatLng reference = currentLocation != null
                ? new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()) : locationTarget;
        if (reference == null || latLng == null) {
            return true;
        }
        return SphericalUtil.computeDistanceBetween(reference, latLng) > FAR_DISTANCE_METERS;
    }

    public void centerOn(LatLng latLng) {
        locked = true;
        moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, LOCATION_ZOOM));
    }

    public void showCurrentLocation(@NonNull Location location) {
        currentLocation = location;
        centerOn(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    public void showPickupPosition(@NonNull LatLng pickup) {
        pickupLatLng = pickup;
        centerOn(pickup);
    }

    public void updatePickupPosition(@NonNull LatLng pickup) {
        pickupLatLng = pickup;
    }

    /**
     * Frames the pickup and the rider's location; without a location only the pickup is shown.
     */
    public void showPickupAndLocation(@NonNull LatLng pickup, @Nullable Location location, int cameraPadding, int routePadding) {
        pickupLatLng = pickup;
        if (location == null) {
            showPickupPosition(pickup);
            return;
        }
        currentLocation = location;
        frame(true, cameraPadding + routePadding, pickup, new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Frames the van and the pickup, and the rider's location too when asked; the camera then
     * follows the van.
     */
    public void showPickupAndVan(@NonNull LatLng van, @NonNull LatLng pickup, boolean includeCurrentLocation,
                                 int zoomLevel, boolean animate, int cameraPadding) {
        pickupLatLng = pickup;
        tracking = true;
        if (includeCurrentLocation && currentLocation != null) {
            frame(animate, cameraPadding, van, pickup, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        } else if (van.equals(pickup)) {
            locked = true;
            moveCamera(CameraUpdateFactory.newLatLngZoom(van, zoomLevel), animate);
        } else {
            frame(animate, cameraPadding, van, pickup);
        }
    }

    /**
     * Frames the route between two points, animated or at once.
     */
    public void showRoute(@NonNull LatLng from, @NonNull LatLng to, boolean animate) {
        locked = true;
        LatLngBounds bounds = LatLngBounds.builder().include(from).include(to).build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        if (animate) {
            moveCamera(update);
        } else if (googleMap != null) {
            googleMap.moveCamera(update);
        }
    }

    /**
     * Frames the van's way to the pickup; the callback is left to the caller that drew the route.
     */
    public void requestRoute(@NonNull LatLng pickup, String requestKey, boolean walkingDirectionsEnabled,
                             int carZoomLevel, @Nullable MapLocationCallback mapLocationCallback) {
        logger.debug("requestRoute: " + requestKey + ", walking = " + walkingDirectionsEnabled);
        pickupLatLng = pickup;
        if (vanLocation != null) {
            showRoute(new LatLng(vanLocation.getLatitude(), vanLocation.getLongitude()), pickup, true);
        } else {
            moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, carZoomLevel));
        }
    }

    private void frame(boolean animate, int framePadding, LatLng... points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        locked = true;
        moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding + framePadding), animate);
    }

    private void moveCamera(CameraUpdate update, boolean animate) {
        if (animate) {
            moveCamera(update);
        } else if (googleMap != null) {
            googleMap.moveCamera(update);
        }
    }

    private void moveCamera(CameraUpdate update) {
        if (googleMap == null) {
            return;
        }
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        googleMap.animateCamera(update, ANIMATION_DURATION_MS, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (cameraMoveListener != null) {
                    cameraMoveListener.onCameraMoveFinished();
                }
            }

            @Override
            public void onCancel() {
                if (cameraMoveListener != null) {
                    cameraMoveListener.onCameraMoveCanceled();
                }
            }
        });
    }

    private void unlock() {
        locked = false;
        tracking = false;
    }

    public void onMapDragged(float xVelocity, float yVelocity) {
        unlock();
    }

    public void onMapScrolled(float xVelocity, float yVelocity) {
        unlock();
    }

    public void onInRideScrolled() {
        unlock();
    }

    public void onDoubleTap() {
        unlock();
    }

    public void onMapIdleChanged(boolean isIdle) {
    }

    public void onMapReset() {
        locked = false;
    }

    public void onZoomChanged(double zoom) {
    }
}
