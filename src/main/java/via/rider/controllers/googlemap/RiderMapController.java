/*
 * Drives the rider's Google map and the buttons that re-center it. The constructor sets up the map
 * and builds the van, ride marker, service polygon, camera overlay and walking directions
 * controllers, and most public methods hand their work to one of these. Map gestures go to the
 * van, marker and polygon controllers in that order. Drags also update the in-ride and
 * wait-for-ride "map moved" flags. Each heartbeat sets hasAcceptedRide and hasProposal, which
 * decide what the location button does and where the pickup marker comes from. Van tracking and
 * current-location tracking never run together: each start first calls stopLocationTracking, and a
 * route update or a drag of more than 100 m stops both.
 */
package via.rider.controllers.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import isleofman.rider.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.activities.FavoritePickupDropoffActivity;
import via.rider.activities.MapActivity;
import via.rider.components.ButtonClickListener;
import via.rider.components.CurrentLocationButton;
import via.rider.components.InRideButton;
import via.rider.components.components.CustomMapView;
import via.rider.controllers.BookRideFlowController;
import via.rider.features.service_area.model.ServiceAreaBounds;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.features.zoom_button.events.ZoomButtonTapEvent;
import via.rider.frontend.entity.intermodal.InterModalData;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.LocationUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.CameraChangeHandler;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.MapGestureListener;
import via.rider.interfaces.MapLocationCallback;
import via.rider.interfaces.controller.ControllerListener;
import via.rider.interfaces.controller.MapActionListener;
import via.rider.interfaces.controller.MapEventListener;
import via.rider.interfaces.controller.WalkingCallback;
import via.rider.managers.WalkingDirectionsManager;
import via.rider.model.AddressType;
import via.rider.model.CenteringButtonType;
import via.rider.model.InRideButtonType;
import via.rider.model.LocationSelectionState;
import via.rider.model.RideRoute;
import via.rider.model.RouteState;
import via.rider.repository.RideRepository;
import via.rider.repository.ZoomTrackingRepository;
import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.PermissionsHelper;

public class RiderMapController extends BaseMapController implements MapGestureListener, ControllerListener, VanController.VanControllerListener {

    /**
     * Nullable. It is read only by getPickupMarker, which takes the legacy pickup marker from it
     * while a proposal or accepted ride exists.
     */
    private final CustomMapView mapView;
    /**
     * Camera target saved on ACTION_DOWN and measured against on ACTION_UP. It is cleared only
     * when the camera moved more than 100 m; after a shorter move it stays until the next
     * ACTION_DOWN overwrites it.
     */
    private LatLng touchTarget = null;
    /**
     * Used by the current-location button's click handler to request location permissions and to
     * send the user to the app's settings.
     */
    private PermissionsHelper permissions = new PermissionsHelper();

    private VanController vanController;
    private RideMarkerController markerController;
    private ControllerListener controllerListener;
    private RideVisualizationController rideVisualization;

    private CurrentLocationButton myLocationButton;
    private InRideButton inRideButton;
    /**
     * Set by the first drag while the in-ride button is visible, so the button type flips only
     * once per movement. It is cleared by onInRideCenterClicked, by resetRideMode, or by a drag
     * while the button is hidden.
     */
    private boolean inRideMapMoved = false;
    /**
     * Same role for wait-for-ride mode. It is updated only while the ride repository holds a ride
     * id, and it is cleared by either centering branch of onCenterButtonClicked and by
     * resetRideMode.
     */
    private boolean waitForRideMapMoved = false;
    /**
     * Recomputed on every heartbeat. When true, the current-location button posts a
     * ZoomButtonTapEvent instead of locating the user (except in the favorites activity), and
     * getPickupMarker reads from the map view.
     */
    private boolean hasAcceptedRide = false;
    /**
     * Recomputed on every heartbeat. Together with hasAcceptedRide it moves getPickupMarker to the
     * map view's legacy marker.
     */
    private boolean hasProposal = false;


    public ServicePolygonController servicePolygonController;
    private CameraOverlayController cameraController;
    private WalkingDirectionsController walkingDirectionsController;
    private ZoomTrackingRepository zoomTrackingRepository;
    private RideRepository rideRepository;

    /**
     * Set by startVanTracking and cleared together with locationTracking by stopLocationTracking.
     */
    private boolean vanTracking;
    /**
     * Set only by startCurrentLocationTracking after the my-location listener is attached.
     * stopLocationTracking clears it.
     */
    private boolean locationTracking;
    /**
     * Last position that actually reframed pickup and location. Later fixes within 10 m of it are
     * ignored, so small jitters never move the camera.
     */
    private Location lastLocation;

    /**
     * Optional outside listener. Only drag events reach it, after the internal controllers and the
     * ride-mode flags have been updated.
     */
    @Nullable
    private final MapEventListener mapEventListener;

    /**
     * Builds the controller with no map view and no event listener. getPickupMarker therefore
     * returns null while a proposal or accepted ride exists.
     */
    public RiderMapController(Activity activity, GoogleMap googleMap,
                              MapActionListener mapActionListener) {
        this(activity, null, googleMap, mapActionListener, null);
    }

    public RiderMapController(Activity activity,
                              @Nullable CustomMapView mapView,
                              GoogleMap googleMap,
                              MapActionListener mapActionListener,
                              @Nullable MapEventListener mapEventListener) {
        super(activity, googleMap);
        this.mapView = mapView;
        this.mapEventListener = mapEventListener;

        // Only the top padding is set, using the marker padding dimension. The map's usable area
        // and camera center move down by that many pixels.
        googleMap.setPadding(
                0,
                getResources().getDimensionPixelOffset(R.dimen.map_marker_padding_top), 0, 0);

        googleMap.setIndoorEnabled(false);

        logger.debug("BOOK_FLOW, enableGestures 5");
        configureMapUiSettings();

        // The van controller exists only when a MapActionListener is passed. The marker, polygon,
        // camera overlay and walking directions controllers and both repositories are always
        // created.
        if (mapActionListener != null) {
            vanController = new VanController(activity, googleMap, mapActionListener, mapView, this);
        }
        markerController =
                new RideMarkerController(activity, googleMap, this, this);
        servicePolygonController = new ServicePolygonController(activity, googleMap);
        cameraController = new CameraOverlayController(activity, googleMap);
        walkingDirectionsController = new WalkingDirectionsController(activity, googleMap);
        zoomTrackingRepository = new ZoomTrackingRepository(activity);
        rideRepository = new RideRepository(activity);
    }

    /**
     * Stops location tracking first so the two tracking modes never overlap. It then makes this
     * controller the marker controller's listener again, so route updates pass through
     * onRouteUpdated and stop tracking before they reach the outer listener.
     */
    private void startVanTracking() {
        logger.debug("LOC_TRACKING: startVanTracking() 4");
        stopLocationTracking();
        vanTracking = true;
        logger.debug("LOC_TRACKING: startVanTracking()");
        markerController.setControllerListener(this);
    }


    /**
     * Applies a fixed UI setup: compass on; zoom controls, rotate, tilt, the built-in my-location
     * button and the toolbar off. It does nothing beyond a log line while no map is attached.
     */
    public void configureMapUiSettings() {
        if (googleMap != null) {
            boolean isAccessibilityMode = AccessibilityUtils.isVoiceOverEnabled();
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);

            // gestures
            uiSettings.setAllGesturesEnabled(false);
            // These must come after setAllGesturesEnabled(false), which would otherwise switch
            // them back off. Pinch-zoom and panning stay enabled only when voice-over
            // accessibility is off, so the map does not take touches meant for the screen reader.
            uiSettings.setZoomGesturesEnabled(!isAccessibilityMode);
            uiSettings.setScrollGesturesEnabled(!isAccessibilityMode);

            uiSettings.setMapToolbarEnabled(false);
        } else {
            logger.debug("BOOK_FLOW, mGoogleMap == null");
        }
    }

    /**
     * Keeps the button for later visibility and type updates and installs its click handler. The
     * handler locates the user and centers the map only when there is no accepted ride, or in the
     * favorites activity.
     */
    public void setCurrentLocationButton(@NonNull CurrentLocationButton currentLocationButton) {
        this.myLocationButton = currentLocationButton;

        currentLocationButton.setOnClickListener(new ButtonClickListener() {


            @Override
            public void onButtonClick(View view) {
                if (activity != null) {

                    // The favorites activity always locates the user. Elsewhere an accepted ride
                    // turns the click into a ZoomButtonTapEvent, but only inside MapActivity; in
                    // other activities such a click does nothing.
                    if (activity instanceof FavoritePickupDropoffActivity
                            || (!hasAcceptedRide)) {
                        if (activity instanceof MapActivity) {
                            // The analytics flow is "set_pu" while the map activity selects a
                            // pickup and "set_do" for any other address type.
                            String flow = "set_pu";
                            if (((MapActivity) activity).getAddressType() == LocationSelectionState.PICKUP) {
                                flow = "set_pu";
                            } else {
                                flow = "set_do";
                            }
                            trackZoomClick("mylocation", flow);
                        }

                        // Permissions are requested only when location services are on; the
                        // request uses code 2 and ends in checkLocationPermission. With services
                        // off, a dialog offers to open the system location settings instead.
                        if (LocationUtils.isLocationServicesEnabled(activity)) {
                            permissions
                                    .requestPermissionsWithCallback(activity, 2, this::checkLocationPermission, PermissionsHelper.locationPermissions);
                        } else {
                            showLocationSettingsPrompt();
                        }
                    } else {
                        if (activity instanceof MapActivity) {
                            postEvent(new ZoomButtonTapEvent());
                        }
                    }


                }
            }

            // When granted, it requests one location fix and centers on it through the van
            // controller. When denied, it shows the settings prompt only if
            // areNotPermanentlyDenied returns true; otherwise nothing happens.
            private void checkLocationPermission(Boolean flag) {
                if (flag) {
                    LocationProvider.getInstance().requestLocation((LocationProvider.LocationCallback3) this::updateLocation);
                } else {
                    if (permissions.areNotPermanentlyDenied(PermissionsHelper.locationPermissions)) {
                        PermissionsHelper.askToGrantPermissionsThroughSettings(activity, activity.getString(R.string.permission_location_prompt), this::openPermissionSettings);
                    }
                }
            }

            // Opens the app's permission settings only when the user confirmed the prompt.
            private void openPermissionSettings(Boolean flag) {
                logger.debug("Permissions: open permissions settings = " + flag);
                if (flag) {
                    PermissionsHelper.openAppPermissionSettings(activity);
                }
            }


            // A null fix is dropped, so a failed lookup leaves the camera where it is.
            private void updateLocation(Location location) {
                if (location != null) {
                    showCurrentLocation(location);
                }
            }
        });
    }

    /**
     * The confirm button runs openLocationSettings. The cancel button has no handler, so it only
     * closes the dialog.
     */
    protected void showLocationSettingsPrompt() {
        DialogUtils.showConfirmDialog(activity, getResources().getString(R.string.please_enable_location),
                getResources().getString(R.string.open_location_settings), this::openLocationSettings,
                getResources().getString(R.string.cancel), null, false);
    }

    /**
     * The button starts hidden. onInRideCenterClicked shows it once a van marker exists, and every
     * click runs that method.
     */
    public void setInRideButton(@NonNull InRideButton button) {
        this.inRideButton = button;
        inRideButton.setVisibility(View.GONE);

        inRideButton.setOnClickListener(new ButtonClickListener() {

            @Override
            public void onButtonClick(View view) {
                if (activity != null) {
                    ActivityUtil.scheduleOnMainThread(RiderMapController::doNothing, 1000);
                    onInRideCenterClicked();
                }
            }
        });
    }

    private static void doNothing() {
    }

    /**
     * Both dialog arguments are ignored; the method always launches the system location-source
     * settings screen.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * Toggles between two in-ride views, and the button type names the view the next click will
     * show. With type CAR_DROPOFF and a dropoff marker, it shows the route from van to dropoff and
     * switches to CURRENT_CAR_LOCATION. With any other type, it centers on the van and switches
     * back to CAR_DROPOFF. With no dropoff marker nothing changes. With no van marker the button
     * is hidden and reset to CAR_DROPOFF. Works only in MapActivity.
     */
    public void onInRideCenterClicked() {
        if (activity != null && (activity instanceof MapActivity)) {
            // Clearing the flag lets the next drag flip the button type again in
            // checkMapMovedInRideMode.
            inRideMapMoved = false;

            if (getVanMarker() != null) {
                inRideButton.setVisibility(View.VISIBLE);
                if (inRideButton.getButtonType().equals(InRideButtonType.CAR_DROPOFF)) {
                    if (getDropoffMarker() != null) {
                        logger.debug("IN_RIDE, center on car-dropoff, type = " + inRideButton.getButtonType().name());
                        inRideButton.setButtonType(InRideButtonType.CURRENT_CAR_LOCATION);
                        vanController.showRoute(getVanMarker().getPosition(), getDropoffMarker().getPosition(), true);
                        trackZoomClick("routelocation", "in-ride");
                    }
                } else {
                    logger.debug("IN_RIDE, center on car, type = " + inRideButton.getButtonType().name());
                    inRideButton.setButtonType(InRideButtonType.CAR_DROPOFF);
                    vanController.centerOn(getVanMarker().getPosition());
                    trackZoomClick("mylocation", "in-ride");
                }
            } else {
                inRideButton.setVisibility(View.GONE);
                inRideButton.setButtonType(InRideButtonType.CAR_DROPOFF);
            }
        }
    }

    /**
     * Ends both tracking modes. Removing the my-location listener stops onMyLocationChanged from
     * reframing pickup and location.
     */
    public void stopLocationTracking() {
        vanTracking = false;
        locationTracking = false;

        if (googleMap != null) {
            googleMap.setOnMyLocationChangeListener(null);
        }
    }


    /**
     * Decides the current-location button's visibility and look from the user's location and the
     * camera. A CAR-type button is always shown, with no distance check. Otherwise the button
     * hides only when the camera target is within 5 m of the user and there is no van marker.
     * Separately, the out-of-bounds look is shown when the location lies outside the visible
     * bounds, except for the DROPOFF button type.
     */
    private void updateCenteringButton(BookRideFlowController.ButtonType buttonType, Optional<Location> locationOptional) {
        if (myLocationButton != null) {
            // A hidden button with a van on the map and location services off is forced to CAR
            // type, so it is shown below even though no location can be measured.
            if (myLocationButton.getVisibility() == View.GONE && (getVanMarker() != null) && (!LocationUtils.isLocationServicesEnabled(ViaRiderApplication.getInstance()))) {
                myLocationButton.setButtonType(CenteringButtonType.CAR);
            }
            if (myLocationButton.getButtonType().equals(CenteringButtonType.CAR)) {
                myLocationButton.refresh();
                myLocationButton.setVisibility(View.VISIBLE);
                return;
            }

            if (googleMap == null) {
                return;
            }

            LatLng cameraTarget = getCameraTarget();
            Location targetLocation = new Location("");
            targetLocation.setLatitude(cameraTarget.latitude);
            targetLocation.setLongitude(cameraTarget.longitude);

            // With no location the distance stays at 5, which fails the "< 5" test, so the button
            // is shown rather than hidden.
            float distance = 5f;
            if (locationOptional.isPresent()) {
                distance = locationOptional.get().distanceTo(targetLocation);
            }
            logger.debug("CHECK_CURRENT_LOCATION, currLocation = " + locationOptional + ", cameraTarget = " + cameraTarget + ", distance = " + distance);

            // Example: with the user 3 m from the camera center and no van, the button hides with
            // its scale reset to 1. At 40 m, or whenever a van marker exists, a hidden button
            // becomes visible.
            if (distance < 5f && getVanMarker() == null) {
                myLocationButton.setScaleX(1f);
                myLocationButton.setScaleY(1f);
                myLocationButton.setVisibility(View.GONE);
                myLocationButton.refresh();
            } else if (myLocationButton.getVisibility() == View.GONE) {
                myLocationButton.setVisibility(View.VISIBLE);
            }

            LatLngBounds bounds = getVisibleBounds();

            // Example: a location present, the PICKUP button type and the user outside the visible
            // region give the out-of-bounds look; anything else gives a plain refresh.
            if (locationOptional.isPresent() && buttonType != BookRideFlowController.ButtonType.DROPOFF
                    && !bounds.contains(new LatLng(locationOptional.get().getLatitude(), locationOptional.get().getLongitude()))) {
                this.myLocationButton.showOutOfBounds();
            } else {
                this.myLocationButton.refresh();
            }
        }
    }

    /**
     * Wraps the fix in an Optional (a null fix becomes empty) and emits it on the io scheduler.
     * The button is updated on the main thread because it touches views. Errors are only logged.
     */
    private void fetchLocationAndUpdateButton(BookRideFlowController.ButtonType buttonType, Location location) {
        Observable.create((ObservableEmitter<Optional<Location>> emitter) -> emitLocation(location, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(currLocation ->
                        handleLocationForButton(buttonType, currLocation), throwable -> logError(throwable));
    }

    /**
     * Emits exactly one Optional for each subscription.
     */
    private static void emitLocation(Location location, ObservableEmitter<Optional<Location>> emitter) throws Exception {
        Optional<Location> currLocation = Optional.ofNullable(location);
        emitter.onNext(currLocation);
    }

    private void handleLocationForButton(BookRideFlowController.ButtonType buttonType, Optional<Location> currLocation) throws Exception {
        updateCenteringButton(buttonType, currLocation);
    }

    private static void logError(Throwable throwable) throws Exception {
        logger.debug(throwable.getMessage());
    }

    /**
     * Requests one location fix and only updates the current-location button from it. The camera
     * itself is not moved here.
     */
    public void centerOnCurrentLocation() {
        LocationProvider.getInstance()
                .requestLocation((LocationProvider.LocationCallback3) this::updateButtonForLocation);
    }

    /**
     * While a proposal is being accepted, the button is just hidden and no location is requested.
     * Every other type requests a fix and goes through fetchLocationAndUpdateButton into
     * updateCenteringButton.
     */
    @SuppressLint("CheckResult")
    public void centerOnCurrentLocationWithBookingFlow(BookRideFlowController.ButtonType buttonType) {
        RiderMapController controller = this;
        if (BookRideFlowController.ButtonType.ACCEPTING_PROPOSAL.equals(buttonType) && myLocationButton != null) {
            myLocationButton.setVisibility(View.GONE);
        } else {
            LocationProvider.getInstance()
                    .requestLocation((LocationProvider.LocationCallback3) location -> controller.fetchLocationAndUpdateButton(buttonType, location));
        }
    }

    /**
     * A simpler form of updateCenteringButton. It hides the button within 5 m of the camera target
     * and shows the out-of-bounds look whenever the location is off-screen, with no van, CAR-type
     * or button-type exceptions. It does nothing without a button, a map or a location.
     */
    private void updateButtonForLocation(Location currentLocation) {
        if (myLocationButton != null && googleMap != null && currentLocation != null) {
            LatLng cameraTarget = getCameraTarget();
            Location targetLocation = new Location("");
            targetLocation.setLatitude(cameraTarget.latitude);
            targetLocation.setLongitude(cameraTarget.longitude);

            float distance = currentLocation.distanceTo(targetLocation);
            if (distance < 5f) {
                myLocationButton.setScaleX(1f);
                myLocationButton.setScaleY(1f);
                myLocationButton.setVisibility(View.GONE);
                myLocationButton.refresh();
            } else if (myLocationButton.getVisibility() == View.GONE) {
                myLocationButton.setVisibility(View.VISIBLE);
            }

            LatLngBounds bounds = getVisibleBounds();
            if (!bounds.contains(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))) {
                this.myLocationButton.showOutOfBounds();
            } else {
                this.myLocationButton.refresh();
            }
        }
    }

    /**
     * Passed as a predicate to observeCameraMove so the marker controller can test camera targets
     * against the service area.
     */
    private boolean isInServiceArea(LatLng latLng) {
        return servicePolygonController.isWithinServiceArea(latLng);
    }

    /**
     * Hands the fix to the van controller, which shows the user's current location on the map.
     */
    public void showCurrentLocation(@NonNull Location location) {
        if (location != null) {
            vanController.showCurrentLocation(location);
        }
    }

    public void refreshCurrentLocationButton() {
        if (myLocationButton != null) {
            myLocationButton.refresh();
        }
    }

    /**
     * Returns 0 when no marker controller exists. getRoutePointCount and the padding getters below
     * do the same.
     */
    public int getDriverCount() {
        if (markerController != null) {
            return markerController.getDriverCount();
        }
        return 0;
    }

    public int getRoutePointCount() {
        if (markerController != null) {
            return markerController.getRoutePointCount();
        }
        return 0;
    }

    public void observeCameraMove() {
        markerController.observeCameraMove(this::isInServiceArea);
    }

    public void setWalkingDirections(RideRoute route) {
        walkingDirectionsController.setRoute(route);
    }

    public void clearRouteOverlay() {
        markerController.clearRouteOverlay();
    }

    public void resetRouteOverlay() {
        markerController.resetRouteOverlay();
    }

    /**
     * Pauses the marker controller and then ends both van and current-location tracking.
     */
    public void pauseTracking() {
        markerController.pause();
        logger.debug("LOC_TRACKING: stopLocationTracking() 1");
        stopLocationTracking();
    }

    public void stopRideTracking() {
        markerController.stop();
    }

    public void clearDriverMarkers() {
        markerController.clearDriverMarkers();
    }

    public RideMarkerController getRideMarkerController() {
        return markerController;
    }

    public void onRideError(APIError e) {
        if (markerController != null) {
            markerController.onRideError(e);
        }
    }

    public void setDropoffIcon(Drawable icon) {
        markerController.setDropoffIcon(icon);
    }

    public void animateCameraTo(LatLng location) {
        markerController.animateCameraTo(location);
    }

    /**
     * The service-area check runs at call time, and the marker controller gets its result along
     * with the target.
     */
    public void updateCameraTarget(LatLng location) {
        markerController.updateCameraTarget(location, isWithinServiceArea(location));
    }

    public void hideRideMarkers() {
        markerController.hideRideMarkers();
    }

    public void updateRideMarkers() {
        markerController.updateRideMarkers();
    }

    public void requestRouteToLocation(LatLng pickup, String requestKey, boolean walkingDirectionsEnabled,
                                       int carZoomLevel, MapLocationCallback mapLocationCallback) {
        vanController.requestRoute(pickup, requestKey, walkingDirectionsEnabled, carZoomLevel, mapLocationCallback);
    }

    /**
     * Both flags are recomputed from scratch on each heartbeat. A null ride detail makes both
     * false. An accepted ride needs status ACCEPTED. A proposal needs ride details plus intermodal
     * data with a non-null proposal UUID. The response is then passed to the marker controller.
     */
    public void onHeartBeat(HeartBeatResponse dto, boolean proposalInfoFetched) {
        final RideDetails rideDetails = dto.getCurrentRideDetails();
        hasAcceptedRide = rideDetails != null && rideDetails.getRideStatus() == RideStatus.ACCEPTED;
        final InterModalData interModalData = dto.getInterModalData();
        hasProposal = rideDetails != null && interModalData != null && interModalData.getProposalUUID() != null;
        markerController.onHeartBeat(dto, proposalInfoFetched);
    }

    /**
     * A null area is ignored, so the polygon shown before stays in place.
     */
    public void setServicePolygon(@Nullable ServiceAreaBounds serviceArea) {
        if (serviceArea != null) {
            servicePolygonController.setServicePolygon(serviceArea);
        }
    }

    public void setShownArea(ServicePolygonController.ShownArea bounds) {
        servicePolygonController.setShownArea(bounds);
    }

    public void hideServicePolygon() {
        if (servicePolygonController != null) {
            servicePolygonController.hideServicePolygon();
        }
    }

    public void showServicePolygon() {
        if (servicePolygonController != null) {
            servicePolygonController.showServicePolygon();
        }
    }

    public void resetServicePolygon() {
        servicePolygonController.resetServicePolygon();
    }

    public boolean hasServicePolygon() {
        return servicePolygonController.hasServicePolygon();
    }

    public void clearServicePolygons() {
        servicePolygonController.clearServicePolygons();
    }

    @Nullable
    public List<ServicePolygon> getServicePolygons() {
        return servicePolygonController.getPolygons();
    }

    public boolean isServicePolygonVisible() {
        return servicePolygonController.isServicePolygonVisible();
    }

    public boolean isWithinServiceArea(LatLng location) {
        return servicePolygonController.isWithinServiceArea(location);
    }

    public ServicePolygon getServicePolygonAt(LatLng location, boolean canShowClickableArea) {
        return servicePolygonController.findPolygonAt(location, canShowClickableArea);
    }

    public void setVanIcon(Drawable icon) {
        markerController.setVanIcon(icon);
    }

    public void setPickupIcon(Drawable icon) {
        markerController.setPickupIcon(icon);
    }

    public Marker getPrimaryMarker() {
        return markerController.getPrimaryMarker();
    }

    public Marker getVanMarker() {
        return markerController.getVanMarker();
    }

    public Marker getDropoffMarker() {
        return markerController.getDropoffMarker();
    }

    /**
     * While a proposal or accepted ride exists, the pickup marker comes from the map view's legacy
     * marker through resolveOrElse, with null as the fallback and null when there is no map view.
     * Otherwise the marker controller's pickup marker is returned.
     */
    @Nullable
    public Marker getPickupMarker() {
        if (hasProposal || hasAcceptedRide) {
            return mapView != null ? ObjectUtils.resolveOrElse(mapView::getPickupMarkerForLegacy, null) : null;
        }
        return markerController.getPickupMarker();
    }

    public void clearStaleMarkers() {
        markerController.clearStaleMarkers();
    }

    /**
     * Callers must hold coarse or fine location permission, as the annotation declares. The lint
     * warning is suppressed because of that contract. Without a map the call only logs.
     */
    @SuppressLint({"MissingPermission"})
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void setMyLocationVisible(boolean visible) {
        logger.debug("Change my location dot visibility = " + visible);
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(visible);
        }
    }

    public int getPickupPadding() {
        if (markerController != null) {
            return markerController.getPickupPadding();
        }
        return 0;
    }

    public int getDropoffPadding() {
        if (markerController != null) {
            return markerController.getDropoffPadding();
        }
        return 0;
    }

    public int getCameraPadding() {
        if (markerController != null) {
            return markerController.getCameraPadding();
        }
        return 0;
    }

    public void showAddressSelection(@NonNull AddressType addressType) {
        markerController.showAddressSelection(addressType, null);
    }

    public void showAddressSelectionWithFlag(@NonNull AddressType addressType, boolean isPickChanged) {
        markerController.showAddressSelectionWithFlag(addressType, null, isPickChanged);
    }

    public void updatePickupMarker(@NonNull LatLng address) {
        vanController.updatePickupPosition(address);
    }

    public void showPickupMarker(@NonNull LatLng address) {
        vanController.showPickupPosition(address);
    }

    /**
     * The padding goes to the van controller; resetRideView and resetVanView pass 0 to clear it.
     */
    public void setMapPadding(int padding) {
        vanController.setPadding(padding);
    }

    /**
     * Forwards to the van, marker and polygon controllers, then updates the in-ride and
     * wait-for-ride flags. The outside listener is called last, so it sees those flags already
     * updated.
     */
    @Override
    public void onMapDragged(float xVelocity, float yVelocity) {
        vanController.onMapDragged(xVelocity, yVelocity);
        markerController.onMapDragged(xVelocity, yVelocity);
        servicePolygonController.onMapDragged(xVelocity, yVelocity);
        checkMapMovedInRideMode();
        checkMapMovedInWaitForRideMode();

        if (this.mapEventListener != null) {
            this.mapEventListener.onMapDragged(xVelocity, yVelocity);
        }
    }

    /**
     * While the in-ride button is visible, only the first drag flips its type between CAR_DROPOFF
     * and CURRENT_CAR_LOCATION. Later drags change nothing until inRideMapMoved is cleared. A drag
     * while the button is hidden clears the flag.
     */
    private void checkMapMovedInRideMode() {
        // in-ride mode, check if map was moved
        if (inRideButton != null && inRideButton.getVisibility() == View.VISIBLE && !inRideMapMoved) {
            logger.debug("IN_RIDE, checkMapMovedInRideMode, change button type");
            inRideMapMoved = true;
            InRideButtonType newButtonType = inRideButton.getButtonType() == InRideButtonType.CAR_DROPOFF ? InRideButtonType.CURRENT_CAR_LOCATION : InRideButtonType.CAR_DROPOFF;
            inRideButton.setButtonType(newButtonType);
        } else {
            if (inRideButton != null && inRideButton.getVisibility() == View.GONE) {
                inRideMapMoved = false;
            }
        }
    }

    /**
     * Runs only while the ride repository holds a ride id. A visible current-location button marks
     * the map as moved once; a hidden button clears the mark.
     */
    private void checkMapMovedInWaitForRideMode() {
        //wait for ride mode
        if (rideRepository.getRideId() != null && rideRepository.getRideId().isPresent()) {
            if (myLocationButton != null && myLocationButton.getVisibility() == View.VISIBLE && !waitForRideMapMoved) {
                logger.debug("TRACKING_WAIT_FOR_RIDE, checkMapMovedInWaitForRideMode = true");
                waitForRideMapMoved = true;
            } else if (myLocationButton != null && myLocationButton.getVisibility() == View.GONE) {
                logger.debug("TRACKING_WAIT_FOR_RIDE, checkMapMovedInWaitForRideMode = false");
                waitForRideMapMoved = false;
            }
        }
    }

    /**
     * Clears both "map moved" flags, so the next drag in either mode counts as a first move again.
     */
    public void resetRideMode() {
        logger.debug("TRACKING_WAIT_FOR_RIDE, resetRideMode");
        waitForRideMapMoved = false;
        inRideMapMoved = false;
    }

    /**
     * Scroll, in-ride scroll, double tap, idle, reset and zoom changes go only to the three
     * sub-controllers, in van, marker, polygon order. The ride-mode flags and the outside listener
     * are not touched.
     */
    @Override
    public void onMapScrolled(float xVelocity, float yVelocity) {
        vanController.onMapScrolled(xVelocity, yVelocity);
        markerController.onMapScrolled(xVelocity, yVelocity);
        servicePolygonController.onMapScrolled(xVelocity, yVelocity);
    }

    @Override
    public void onInRideScrolled() {
        logger.debug("IN_RIDE_SCROLL, onScrolled()");
        vanController.onInRideScrolled();
        markerController.onInRideScrolled();
        servicePolygonController.onInRideScrolled();
    }

    @Override
    public void onDoubleTap() {
        logger.debug("IN_RIDE_SCROLL, onDoubleTap()");
        vanController.onDoubleTap();
        markerController.onDoubleTap();
        servicePolygonController.onDoubleTap();
    }

    @Override
    public void onMapIdleChanged(boolean isIdle) {
        vanController.onMapIdleChanged(isIdle);
        markerController.onMapIdleChanged(isIdle);
        servicePolygonController.onMapIdleChanged(isIdle);
    }

    @Override
    public void onMapReset() {
        vanController.onMapReset();
        markerController.onMapReset();
        servicePolygonController.onMapReset();
    }

    /**
     * The base class stores the new map first, then the van, marker and polygon controllers are
     * switched to it.
     */
    @Override
    public void setGoogleMap(@NonNull GoogleMap map) {
        super.setGoogleMap(map);
        vanController.setGoogleMap(map);
        markerController.setGoogleMap(map);
        servicePolygonController.setGoogleMap(map);
    }

    /**
     * When the walking route is ready, the camera moves to the provider's point, which is read at
     * that moment and checked against the service area. When the route is cleared, the ride
     * markers are hidden.
     */
    public void startWalkingDirections(WalkingDirectionsController.WalkingRouteState.WalkingRouteCallbacks callbacks,
                                       LatLngProvider latLngProvider) {
        walkingDirectionsController.start(callbacks, new WalkingCallback() {
            @Override
            public void onRouteReady() {
                updateCameraTarget(latLngProvider.getLatLng());
            }

            @Override
            public void onRouteCleared() {
                hideRideMarkers();
            }
        });
    }

    /**
     * Shows the given route as walking directions, passing whether the directions manager has
     * walking routes enabled.
     */
    public void showWalkingDirections(RideRoute route, WalkingDirectionsManager directionsManager) {
        walkingDirectionsController.showDirections(route, directionsManager.isWalkingRouteEnabled());
    }

    /**
     * The null check makes both overlay methods do nothing if no camera overlay controller exists.
     */
    public void showCameraOverlay() {
        if (cameraController != null) {
            cameraController.setVisible(true);
        }
    }

    public void hideCameraOverlay() {
        if (cameraController != null) {
            cameraController.setVisible(false);
        }
    }

    public void resetMarkers() {
        markerController.resetMarkers();
    }

    /**
     * Resets the marker controller's ride view and clears the van controller's padding back to 0.
     */
    public void resetRideView() {
        markerController.resetRideView();
        setMapPadding(0);
    }

    public void resetVanView() {
        markerController.resetVanView();
        setMapPadding(0);
    }

    public void setRideViewVisible(boolean visible) {
        markerController.setRideViewVisible(visible);
    }

    public void setRideVisualization(RideVisualizationController rideVisualization) {
        this.rideVisualization = rideVisualization;
    }

    public void updateRideDetails(@NonNull CameraMoveListener listener) {
        vanController.setCameraMoveListener(listener);
    }

    /**
     * If the projection throws IllegalArgumentException, the result is a bounds holding only (0,
     * 0). Any other point then fails contains, so the location button shows its out-of-bounds
     * look.
     */
    public LatLngBounds getVisibleBounds() {
        try {
            return googleMap.getProjection().getVisibleRegion().latLngBounds;
        } catch (IllegalArgumentException e) {
            return LatLngBounds.builder().include(new LatLng(0, 0)).build();
        }
    }

    /**
     * Sends a "zoom_click" analytics event with the zoom mode and ride screen. ride_id is added
     * only when the repository holds one. is_route_shown and is_route_tasks_shown are added as
     * "Yes"/"No" only after setRideVisualization has been called.
     */
    public void trackZoomClick(@NonNull String zoom_mode, @NonNull String ride_screen) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("zoom_mode", zoom_mode);
        attrs.put("ride_screen", ride_screen);
        if (rideRepository != null && rideRepository.getRideId().isPresent()) {
            attrs.put("ride_id", String.valueOf(rideRepository.getRideId().orElse(null)));
        }

        if (rideVisualization != null) {
            attrs.put("is_route_shown", rideVisualization.isRouteShown() ? "Yes" : "No");
            attrs.put("is_route_tasks_shown", rideVisualization.isRouteTasksShown() ? "Yes" : "No");
        }

        trackEvent("zoom_click", MParticle.EventType.Other, attrs);
    }

    @Override
    public void onZoomChanged(double zoom) {
        vanController.onZoomChanged(zoom);
        markerController.onZoomChanged(zoom);
        servicePolygonController.onZoomChanged(zoom);
    }

    /**
     * The polygon controller gets the new camera position. The same LocationUtils2 camera-change
     * handler is then installed again on the camera overlay and marker controllers on every move.
     */
    public void onCameraMoved(CameraPosition cameraPosition) {
        servicePolygonController.onCameraMoved(cameraPosition);
        CameraChangeHandler handler = LocationUtils2::handleCameraChange;
        cameraController.setCameraChangeHandler(handler);
        markerController.setCameraChangeHandler(handler);
    }

    public WalkingDirectionsController getWalkingDirectionsController() {
        return walkingDirectionsController;
    }

    public VanController getVanController() {
        return vanController;
    }

    public void updateLocationTarget(@NonNull LatLng latLng) {
        vanController.setLocationTarget(latLng);
    }

    public void setServicePolygonVisible(boolean visible) {
        servicePolygonController.setServicePolygonVisible(visible);
    }

    /**
     * A LOCATION-type button frames pickup plus the user's location. It stays visible if a van
     * marker exists and is hidden otherwise. The analytics screen is "wfr" while a ride id exists,
     * or else the set_pu/set_do flow. Any other type frames pickup plus van, and the
     * include-location flag is true when the pickup marker exists and isLocationFar returns false
     * for its position.
     */
    public void onCenterButtonClicked() {
        if (myLocationButton.getButtonType().equals(CenteringButtonType.LOCATION)) {
            logger.debug("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Current Location");
            if (getVanMarker() != null) {
                myLocationButton.setVisibility(View.VISIBLE);
                myLocationButton.refresh();
            } else {
                myLocationButton.setVisibility(View.GONE);
                myLocationButton.refresh();
            }
            if (activity instanceof MapActivity) {
                String rs = "wfr";
                String flow = "set_pu";
                if (((MapActivity) activity).getAddressType() == LocationSelectionState.PICKUP) {
                    flow = "set_pu";
                } else {
                    flow = "set_do";
                }
                if (!rideRepository.getRideId().isPresent()) {
                    rs = flow;
                }
                trackZoomClick("mylocation", rs);
            }
            waitForRideMapMoved = false;

            centerOnPickupAndCurrentLocation();
            //PU + Current Location
        } else {
            //PU + Car
            if (vanController != null) {
                logger.debug("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Van");
                waitForRideMapMoved = false;
                boolean isCurrentLocationFar = getPickupMarker() != null ? !vanController.isLocationFar(getPickupMarker().getPosition()) : false;
                trackZoomClick("carlocation", "wfr");
                showPickupAndVanInWaitForRide(isCurrentLocationFar);
            }

        }
    }

    /**
     * Switches the button to CAR, so the next click frames pickup and van, and records LOCATION as
     * the zoom mode. If the pickup is far by the van controller's test, or location services are
     * off, tracking stops and only the pickup is shown. Otherwise a fix is requested and both are
     * framed.
     */
    private void centerOnPickupAndCurrentLocation() {
        myLocationButton.setButtonType(CenteringButtonType.CAR);
        zoomTrackingRepository.setZoomMode(CenteringButtonType.LOCATION.name());
        Marker pickup = getPickupMarker();
        if (pickup != null && (vanController.isLocationFar(pickup.getPosition()) || !LocationUtils.isLocationServicesEnabled(activity))) {
            logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide (location far)");
            stopLocationTracking();
            showPickupMarker(pickup.getPosition());
        } else {
            LocationProvider.getInstance()
                    .requestLocation((LocationProvider.LocationCallback3) location -> showPickupAndCurrentLocation(pickup, location));
        }
    }

    /**
     * With a pickup position, it frames pickup and location using the camera and route paddings
     * and starts location tracking so the frame follows the user. Without a pickup it centers on
     * the location alone; with neither it does nothing.
     */
    private void showPickupAndCurrentLocation(Marker pickup, Location location) {
        logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide show rider + pickup, currentLoc = " + location + ", pu = " + getPickupMarker());
        if (pickup != null && pickup.getPosition() != null) {
            vanController.showPickupAndLocation(pickup.getPosition(), location, getCameraPadding(), getRideMarkerController().getRoutePadding());
            startCurrentLocationTracking();
        } else if (location != null) {
            showCurrentLocation(location);
        }
    }


    /**
     * Records CAR as the zoom mode and switches the button to LOCATION, so the next click frames
     * pickup and location. Framing and van tracking happen only when both van and pickup markers
     * exist; otherwise only the mode and button type change.
     */
    public void showPickupAndVanInWaitForRide(boolean isCurrentLocationFar) {
        logger.debug("TRACKING_WAIT_FOR_RIDE: showPickupAndVanInWaitForRide, includeCurrentLocation = " + isCurrentLocationFar + ", pu = " + getPickupMarker() + ", van = " + getVanMarker());
        zoomTrackingRepository.setZoomMode(CenteringButtonType.CAR.name());
        myLocationButton.setButtonType(CenteringButtonType.LOCATION);
        if (getVanMarker() != null && getPickupMarker() != null) {
            vanController.showPickupAndVan(getVanMarker().getPosition(),
                    getPickupMarker().getPosition(),
                    isCurrentLocationFar,
                    vanController.getRouteZoomLevel(),
                    false,
                    getCameraPadding());
            startVanTracking();
        }

    }

    /**
     * Stops any tracking first. Without a map, both modes stay off. Otherwise each my-location
     * update goes to onMyLocationChanged.
     */
    public void startCurrentLocationTracking() {
        logger.debug("LOC_TRACKING: stopLocationTracking() 5");
        stopLocationTracking();
        if (googleMap != null) {
            logger.debug("LOC_TRACKING: startCurrentLocationTracking()");
            locationTracking = true;
            googleMap.setOnMyLocationChangeListener(this::onMyLocationChanged);
        }
    }

    /**
     * Reframes on the first fix, or when the user is more than 10 m from the last location used.
     * lastLocation is updated only when a pickup marker exists and the reframe runs. Small moves
     * therefore add up: 6 m and then another 6 m in the same direction gives 12 m and triggers a
     * reframe.
     */
    private void onMyLocationChanged(Location location) {
        logger.debug("LOC_TRACKING: onMyLocationChange");

        if (this.lastLocation == null || (this.lastLocation != null && location.distanceTo(this.lastLocation) > 10)
        ) {
            if (getPickupMarker() != null) {
                vanController.showPickupAndLocation(getPickupMarker().getPosition(), location, getCameraPadding(), getRideMarkerController().getRoutePadding());
                this.lastLocation = location;
            }
        }
    }

    /**
     * Supplies the camera target for startWalkingDirections. It is read only when the walking
     * route becomes ready.
     */
    public interface LatLngProvider {
        LatLng getLatLng();
    }

    /**
     * Spherical distance from the van to the pickup, in meters. Example: 29.9 m returns false and
     * 30 m returns true.
     */
    public boolean isFarFromPickup() {
        LatLng carLocation = LocationUtils2.toLatLng(vanController.getVanLocation());
        LatLng pickup = vanController.getPickupLatLng();
        double distance = SphericalUtil.computeDistanceBetween(carLocation, pickup);
        return distance >= 30;
    }

    public boolean isVanTracking() {
        return this.vanController.isTracking();
    }

    public boolean isCameraLocked() {
        return vanController.isLocked();
    }

    public void updateVanLocation(Location location) {
        vanController.updateVanLocation(location);
    }

    /**
     * On touch-down it saves the camera target. On touch-up it stops both tracking modes only if
     * the camera moved more than 100 m since then. Example: panning 150 m stops tracking; a 60 m
     * nudge keeps it. Cancel and all other actions are ignored.
     */
    @Override
    public void onUserTouch(MotionEvent motionEvent) {
        if (motionEvent != null) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    logger.debug("USER INTERACTION WITH MAP: ACTION_DOWN");
                    if (googleMap != null) {
                        touchTarget = googleMap.getCameraPosition().target;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    logger.debug("USER INTERACTION WITH MAP: ACTION_UP");
                    if (touchTarget != null && googleMap != null) {
                        double distance = SphericalUtil.computeDistanceBetween(googleMap.getCameraPosition().target, touchTarget);
                        if (distance > 100) {
                            logger.debug("USER INTERACTION WITH MAP: ACTION_UP. Stopping tracking van/user location");
                            touchTarget = null;
                            logger.debug("LOC_TRACKING: stopLocationTracking() 2");
                            stopLocationTracking();
                        }
                    }
            }
        }
    }

    /**
     * Any route update ends both tracking modes before it is passed on. With no outer listener, it
     * only stops tracking.
     */
    @Override
    public void onRouteUpdated(@NonNull RouteState routeState, @Nullable LatLng pickup, @Nullable LatLng dropOff) {
        stopLocationTracking();
        if (controllerListener != null) {
            controllerListener.onRouteUpdated(routeState, pickup, dropOff);
        }
    }

    /**
     * The marker controller gets the external listener directly, which bypasses this controller
     * until startVanTracking registers this controller again.
     */
    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        if (markerController != null) {
            markerController.setControllerListener(controllerListener);
        }
    }
}
