/*
 * Keeps the latest heartbeat and redraws the ride from it. placeMarker reuses, creates or removes
 * each of the pickup, drop-off and van markers, and drawRoute joins the van to the current route
 * end with a two-point polyline. A change of route state is reported once to the controller
 * listener. The paused flag stops heartbeats from redrawing and the camera from following;
 * onMapReset clears the flag and redraws. Gesture callbacks clear followVan so the camera stops
 * chasing the van. The stored visibility is applied again after every redraw, so newly created
 * markers match it.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideTask;
import via.rider.frontend.entity.ride.VanInfo;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.CameraChangeHandler;
import via.rider.interfaces.MapGestureListener;
import via.rider.interfaces.controller.ControllerListener;
import via.rider.model.AddressType;
import via.rider.model.RouteState;

/**
 * Draws the current ride on the map from each heartbeat: pickup, drop-off and van markers and the
 * route the van drives next (to the pickup while the ride is accepted, to the drop-off once the
 * rider boarded). The camera follows the van until the rider moves the map. Route changes go to
 * the controller listener; the gesture listener is the owner that fans map gestures out here.
 */
public class RideMarkerController {

    private static final ViaLogger logger = ViaLogger.getLogger(RideMarkerController.class);
    /**
     * Zoom level used each time the camera is moved onto the van while following.
     */
    private static final float FOLLOW_ZOOM = 16f;

    private final Activity activity;
    private GoogleMap googleMap;
    private ControllerListener controllerListener;
    @Nullable
    private CameraChangeHandler cameraChangeHandler;

    private Marker pickupMarker;
    private Marker dropoffMarker;
    private Marker vanMarker;
    private final List<Marker> driverMarkers = new ArrayList<>();
    private Polyline routeOverlay;
    /**
     * Reused list that holds either no points or exactly two: the van and the route end.
     * getRoutePointCount reports its size.
     */
    private final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Last route state reported to the listener. It is null when the ride is neither accepted nor
     * boarded, and after a reset, so clearing it makes the next redraw report the route again.
     */
    private RouteState routeState;

    /**
     * Icons are applied when a marker is created, and the setters also restyle an existing marker.
     * A null icon leaves the map's default marker.
     */
    private BitmapDescriptor pickupIcon;
    private BitmapDescriptor dropoffIcon;
    private BitmapDescriptor vanIcon;

    /**
     * Source of every redraw; stop() sets it to null so later redraws find no ride.
     */
    private HeartBeatResponse lastHeartBeat;
    /**
     * Once set, updateCameraTarget leaves the primary marker's alpha alone.
     */
    private AddressType selectionType;
    /**
     * Remembered so each redraw can hide or show markers it just created.
     */
    private boolean rideViewVisible = true;
    /**
     * Cleared by any map gesture and set again by onMapReset or resetMarkers. The camera follows
     * the van only while this is true.
     */
    private boolean followVan = true;
    private boolean paused;

    public RideMarkerController(Activity activity, GoogleMap googleMap, MapGestureListener gestureListener,
                                ControllerListener controllerListener) {
        this.activity = activity;
        this.googleMap = googleMap;
        this.controllerListener = controllerListener;
    }

    /**
     * The old markers belong to the previous map, so they are removed there first. The ride is
     * then drawn on the new map from the last heartbeat. routeState is kept, so an unchanged route
     * is not reported again.
     */
    public void setGoogleMap(@NonNull GoogleMap googleMap) {
        clearMarkers();
        this.googleMap = googleMap;
        updateRideMarkers();
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setCameraChangeHandler(@Nullable CameraChangeHandler cameraChangeHandler) {
        this.cameraChangeHandler = cameraChangeHandler;
    }

    /**
     * Reports each camera move to the camera change handler and dims the primary marker while the
     * camera target is outside the service area.
     */
    public void observeCameraMove(Predicate<LatLng> isInServiceArea) {
        // The map holds a single camera move listener, so this replaces any set earlier. Both the
        // handler and the predicate are read on every move.
        googleMap.setOnCameraMoveListener(() -> {
            if (cameraChangeHandler != null) {
                cameraChangeHandler.handleCameraChange(googleMap.getCameraPosition());
            }
            Marker primary = getPrimaryMarker();
            if (primary != null) {
                // For example, a target outside the area gives the van marker (or the pickup
                // marker before the van is known) alpha 0.5.
                primary.setAlpha(isInServiceArea.test(googleMap.getCameraPosition().target) ? 1f : 0.5f);
            }
        });
    }

    public void setPickupIcon(Drawable icon) {
        pickupIcon = toDescriptor(icon);
        if (pickupMarker != null) {
            pickupMarker.setIcon(pickupIcon);
        }
    }

    public void setDropoffIcon(Drawable icon) {
        dropoffIcon = toDescriptor(icon);
        if (dropoffMarker != null) {
            dropoffMarker.setIcon(dropoffIcon);
        }
    }

    public void setVanIcon(Drawable icon) {
        vanIcon = toDescriptor(icon);
        if (vanMarker != null) {
            vanMarker.setIcon(vanIcon);
        }
    }

    @Nullable
    private static BitmapDescriptor toDescriptor(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and
        // createBitmap rejects sizes of zero or less. Clamping to 1 gives a 1×1 bitmap instead.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void onHeartBeat(HeartBeatResponse response, boolean proposalInfoFetched) {
        // The heartbeat is stored even while paused, so onMapReset can draw the newest one.
        lastHeartBeat = response;
        if (!paused) {
            updateRideMarkers();
        }
    }

    /**
     * Draws the markers and route of the last heartbeat's ride; without a ride they are removed.
     */
    public void updateRideMarkers() {
        RideDetails details = lastHeartBeat != null ? lastHeartBeat.getCurrentRideDetails() : null;
        // With no map, no ride, no status, or a cancelled or no-show ride, everything is removed
        // and routeState is cleared.
        if (googleMap == null || details == null || details.getRideStatus() == null
                || details.getRideStatus() == RideStatus.CANCELLED || details.getRideStatus() == RideStatus.NO_SHOW) {
            resetRideView();
            return;
        }
        RideInfo rideInfo = details.getRideInfo();
        LatLng pickup = toLatLng(rideInfo.getPickup());
        LatLng dropoff = toLatLng(rideInfo.getDropoff());
        LatLng van = getVanLatLng(rideInfo.getVanInfo());

        // Each call returns the marker to keep: the same one moved, a new one, or null after
        // removing it when its position is missing.
        pickupMarker = placeMarker(pickupMarker, pickup, pickupIcon);
        dropoffMarker = placeMarker(dropoffMarker, dropoff, dropoffIcon);
        vanMarker = placeMarker(vanMarker, van, vanIcon);

        // BOARDED maps to TO_DROPOFF and ACCEPTED maps to TO_PICKUP; every other status has no
        // route.
        RouteState newState = details.getRideStatus() == RideStatus.BOARDED ? RouteState.TO_DROPOFF
                : details.getRideStatus() == RideStatus.ACCEPTED ? RouteState.TO_PICKUP : null;
        LatLng routeEnd = newState == RouteState.TO_DROPOFF ? dropoff : pickup;
        // A route needs a route state, a van position and an end point; otherwise null is passed
        // and the polyline is removed. For example, an ACCEPTED ride with a known van and pickup
        // draws a line from the van to the pickup.
        drawRoute(newState != null && van != null && routeEnd != null ? van : null, routeEnd);
        // Repeated ACCEPTED heartbeats report TO_PICKUP only once; a later BOARDED reports
        // TO_DROPOFF. A change to no route updates routeState without telling the listener.
        if (newState != routeState) {
            routeState = newState;
            if (newState != null && controllerListener != null) {
                controllerListener.onRouteUpdated(newState, pickup, dropoff);
            }
        }
        // While following, every redraw re-centres the camera on the van at FOLLOW_ZOOM.
        if (followVan && van != null && !paused && rideViewVisible) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(van, FOLLOW_ZOOM));
        }
        // New markers added by placeMarker start visible, so the stored visibility is applied
        // again to keep a hidden ride view hidden.
        setRideViewVisible(rideViewVisible);
    }

    @Nullable
    private static LatLng toLatLng(@Nullable RideTask task) {
        // Any missing link in task, location or coordinates gives null, which makes placeMarker
        // remove that marker.
        ViaLatLng latLng = task != null && task.getLocation() != null ? task.getLocation().getLatlng() : null;
        return latLng != null ? latLng.getGoogleStyleLatLng() : null;
    }

    @Nullable
    private static LatLng getVanLatLng(@Nullable VanInfo vanInfo) {
        if (vanInfo == null || vanInfo.getCurrentLocation() == null || vanInfo.getCurrentLocation().getLatlng() == null) {
            return null;
        }
        return vanInfo.getCurrentLocation().getLatlng().getGoogleStyleLatLng();
    }

    @Nullable
    private Marker placeMarker(@Nullable Marker marker, @Nullable LatLng position, @Nullable BitmapDescriptor icon) {
        if (position == null) {
            if (marker != null) {
                marker.remove();
            }
            return null;
        }
        if (marker != null) {
            marker.setPosition(position);
            return marker;
        }
        MarkerOptions options = new MarkerOptions().position(position);
        if (icon != null) {
            options.icon(icon);
        }
        // Only this branch uses the icon; a moved marker keeps whatever icon it already has.
        return googleMap.addMarker(options);
    }

    private void drawRoute(@Nullable LatLng from, @Nullable LatLng to) {
        // The list is emptied first, so after a missing end it reports zero points.
        routePoints.clear();
        if (from == null || to == null) {
            clearRouteOverlay();
            return;
        }
        routePoints.add(from);
        routePoints.add(to);
        // Width and colour are set only when the polyline is created; later calls just move its
        // two points.
        if (routeOverlay != null) {
            routeOverlay.setPoints(routePoints);
        } else {
            routeOverlay = googleMap.addPolyline(new PolylineOptions()
                    .addAll(routePoints)
                    .width(activity.getResources().getDimension(R.dimen.polyline_width))
                    .color(ContextCompat.getColor(activity, R.color.colorPrimary)));
        }
    }

    public void clearRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.remove();
            routeOverlay = null;
        }
    }

    /**
     * Draws the route of the last heartbeat again.
     */
    public void resetRouteOverlay() {
        clearRouteOverlay();
        // Clearing routeState makes updateRideMarkers report the route to the listener again, even
        // when it has not changed.
        routeState = null;
        updateRideMarkers();
    }

    public void clearDriverMarkers() {
        for (Marker marker : driverMarkers) {
            marker.remove();
        }
        driverMarkers.clear();
    }

    /**
     * Removes the markers of a ride that the last heartbeat no longer has.
     */
    public void clearStaleMarkers() {
        // Markers are kept whenever ride details exist, whatever their status.
        RideDetails details = lastHeartBeat != null ? lastHeartBeat.getCurrentRideDetails() : null;
        if (details == null) {
            clearMarkers();
        }
    }

    /**
     * Leaves routeState and followVan untouched; the public reset methods decide about those.
     */
    private void clearMarkers() {
        if (pickupMarker != null) {
            pickupMarker.remove();
            pickupMarker = null;
        }
        if (dropoffMarker != null) {
            dropoffMarker.remove();
            dropoffMarker = null;
        }
        resetVanView();
        clearDriverMarkers();
        clearRouteOverlay();
    }

    public void resetMarkers() {
        clearMarkers();
        routeState = null;
        // Unlike resetRideView, this also makes the camera follow the van again.
        followVan = true;
    }

    public void resetRideView() {
        clearMarkers();
        routeState = null;
    }

    public void resetVanView() {
        if (vanMarker != null) {
            vanMarker.remove();
            vanMarker = null;
        }
    }

    public void hideRideMarkers() {
        setRideViewVisible(false);
    }

    public void setRideViewVisible(boolean visible) {
        rideViewVisible = visible;
        setMarkersVisible(visible);
    }

    private void setMarkersVisible(boolean visible) {
        // Driver markers are not part of the ride view and keep their own visibility.
        for (Marker marker : new Marker[]{pickupMarker, dropoffMarker, vanMarker}) {
            if (marker != null) {
                marker.setVisible(visible);
            }
        }
        if (routeOverlay != null) {
            routeOverlay.setVisible(visible);
        }
    }

    /**
     * Shows the map for choosing the pickup or drop-off: the ride markers are hidden and the camera
     * goes to the location when one is given.
     */
    public void showAddressSelection(@NonNull AddressType addressType, @Nullable LatLng location) {
        selectionType = addressType;
        // This stores rideViewVisible as false, so later redraws keep the markers hidden and do
        // not move the camera to the van.
        hideRideMarkers();
        if (location != null) {
            animateCameraTo(location);
        }
    }

    public void showAddressSelectionWithFlag(@NonNull AddressType addressType, @Nullable LatLng location, boolean isPickupChanged) {
        // The next redraw creates the pickup marker again if the ride still has a pickup; it stays
        // hidden while the ride view is hidden.
        if (isPickupChanged && pickupMarker != null) {
            pickupMarker.remove();
            pickupMarker = null;
        }
        showAddressSelection(addressType, location);
    }

    public void animateCameraTo(LatLng location) {
        if (googleMap != null && location != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(location));
        }
    }

    public void updateCameraTarget(LatLng location, boolean isInServiceArea) {
        logger.debug("updateCameraTarget: " + location + ", in area = " + isInServiceArea + ", selecting = " + selectionType);
        Marker primary = getPrimaryMarker();
        // Dimming applies only while no address type has been selected.
        if (primary != null && selectionType == null) {
            primary.setAlpha(isInServiceArea ? 1f : 0.5f);
        }
    }

    public void onRideError(APIError error) {
        logger.warning("onRideError: " + (error != null ? error.getMessage() : null));
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        // Dropping the heartbeat means a later onMapReset draws nothing until a new heartbeat
        // arrives.
        paused = true;
        lastHeartBeat = null;
        resetRideView();
    }

    @Nullable
    public Marker getPrimaryMarker() {
        // The van marker wins; before the van's position is known, the pickup marker is used.
        return vanMarker != null ? vanMarker : pickupMarker;
    }

    @Nullable
    public Marker getVanMarker() {
        return vanMarker;
    }

    @Nullable
    public Marker getPickupMarker() {
        return pickupMarker;
    }

    @Nullable
    public Marker getDropoffMarker() {
        return dropoffMarker;
    }

    public int getDriverCount() {
        return driverMarkers.size();
    }

    public int getRoutePointCount() {
        return routePoints.size();
    }

    public int getPickupPadding() {
        return getMarkerHeight(R.drawable.pickup_colored_border);
    }

    public int getDropoffPadding() {
        return getMarkerHeight(R.drawable.dropoff_colored_border);
    }

    private int getMarkerHeight(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        // Intrinsic height in pixels; a missing drawable or one with no height (-1) gives 0.
        return drawable != null ? Math.max(0, drawable.getIntrinsicHeight()) : 0;
    }

    public int getCameraPadding() {
        return activity.getResources().getDimensionPixelSize(R.dimen.map_marker_padding_top);
    }

    public int getRoutePadding() {
        // Twice the spacer_24 dimension, in pixels.
        return activity.getResources().getDimensionPixelSize(R.dimen.spacer_24) * 2;
    }

    public void onMapDragged(float xVelocity, float yVelocity) {
        // Any gesture stops the camera from following the van until onMapReset or resetMarkers.
        followVan = false;
    }

    public void onMapScrolled(float xVelocity, float yVelocity) {
        followVan = false;
    }

    public void onInRideScrolled() {
        followVan = false;
    }

    public void onDoubleTap() {
        followVan = false;
    }

    public void onMapIdleChanged(boolean isIdle) {
        logger.debug("onMapIdleChanged: " + isIdle);
    }

    /**
     * Resumes following and unpauses, then redraws so the camera returns to the van at once.
     */
    public void onMapReset() {
        followVan = true;
        paused = false;
        updateRideMarkers();
    }

    public void onZoomChanged(double zoom) {
        logger.debug("onZoomChanged: " + zoom);
    }
}
