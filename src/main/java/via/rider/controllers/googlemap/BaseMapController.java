package via.rider.controllers.googlemap;

import android.app.Activity;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.components.LocationMarkerView;
import via.rider.controllers.BaseController;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.LatLngVisibleListener;

/**
 * Base of the map controllers: holds the activity and the map, the camera position the screen
 * last reported and the location the map started at. The controller counts as initialized once
 * the map has loaded or a start location was set.
 */
public class BaseMapController extends BaseController {

    protected static final ViaLogger logger = ViaLogger.getLogger(BaseMapController.class);

    private static final float DEFAULT_ZOOM = 16f;

    protected final Activity activity;
    protected GoogleMap googleMap;
    @Nullable
    private CameraPosition cameraPosition;
    @Nullable
    private LatLng startLocation;
    @Nullable
    private LocationMarkerView locationMarkerView;
    private boolean initialized;
    private boolean resetAddressText;

    public BaseMapController(Activity activity, GoogleMap googleMap) {
        this.activity = activity;
        this.googleMap = googleMap;
    }

    public void setGoogleMap(@NonNull GoogleMap map) {
        this.googleMap = map;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public LatLng getCameraTarget() {
        return googleMap.getCameraPosition().target;
    }

    public CameraPosition getCameraPosition() {
        return googleMap.getCameraPosition();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The target of the last reported camera position, or the start location before any.
     */
    @Nullable
    public LatLng getCurrentLatLng() {
        return cameraPosition != null ? cameraPosition.target : startLocation;
    }

    public void updateCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        if (locationMarkerView != null) {
            locationMarkerView.refresh();
        }
    }

    /**
     * True once after a location was selected by code or the rider's gesture moved the map, so the
     * screen looks the address up again instead of keeping the text it shows.
     */
    public boolean shouldResetAddressText() {
        boolean reset = resetAddressText;
        resetAddressText = false;
        return reset;
    }

    public void onMapGestureStarted() {
        resetAddressText = true;
    }

    public void setStartLocation(@Nullable LatLng startLocation) {
        this.startLocation = startLocation;
        if (startLocation != null && googleMap != null && !initialized) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, DEFAULT_ZOOM));
        }
        initialized = true;
    }

    public void setLocationMarkerView(@Nullable LocationMarkerView locationMarkerView) {
        this.locationMarkerView = locationMarkerView;
    }

    /**
     * Moves the camera to the location, at once or animated; a zoom level of 0 or less keeps the
     * current zoom.
     */
    public void selectLocation(LatLng latLng, @Nullable String title, boolean immediately, int zoomLevel,
                               @Nullable LatLngVisibleListener latLngVisibleListener) {
        if (googleMap == null || latLng == null) {
            return;
        }
        logger.debug("selectLocation: " + latLng + ", title = " + title);
        resetAddressText = true;
        CameraUpdate update = zoomLevel > 0
                ? CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel)
                : CameraUpdateFactory.newLatLng(latLng);
        if (immediately) {
            googleMap.moveCamera(update);
        } else {
            googleMap.animateCamera(update);
        }
    }

    public void onPause() {
        if (googleMap != null) {
            googleMap.stopAnimation();
        }
    }

    public void onMapLoaded() {
        initialized = true;
    }

    /**
     * Removes every marker, line and shape from the map.
     */
    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    public void setMapPadding(int topPadding, int bottomPadding) {
        if (googleMap != null) {
            googleMap.setPadding(0, topPadding, 0, bottomPadding);
        }
    }

    public void onMapLifecycleEvent() {
        logger.debug("onMapLifecycleEvent");
    }

    public void onFling(float distanceX, float distanceY) {
        logger.debug("onFling: " + distanceX + ", " + distanceY);
    }

    protected void trackEvent(String eventName, MParticle.EventType eventType, Map<String, String> attributes) {
        AnalyticsLogger.logCustomProperty(eventName, eventType, attributes);
    }

    protected void postEvent(Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }
}
