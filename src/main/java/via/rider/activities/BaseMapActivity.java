/*
 * Abstract activity base that hosts a Google map fragment and ties it to a RiderMapController,
 * device location updates and service-area polygons. onCreate builds and connects a
 * GoogleApiClient, registers on the event bus and adds a MapContainerFragment; onStart asks for
 * the map asynchronously, and onMapReady creates or rebinds the controller, applies the map style,
 * forces a service-bounds request and runs the subclass setup hooks before centering on the start
 * location. The map's location source is attached only once both the API client has connected and
 * the map is ready, by whichever of onConnected or onMapReady runs last. Touch, gesture and camera
 * callbacks are forwarded to the controller, and camera moves resolve the shown address through
 * setAddressByLocation. Subclasses supply the views, the address text and the polygon drawing
 * through abstract methods.
 */
package via.rider.activities;

import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import isleofman.rider.R;
import via.rider.ViaRiderApplication;
import via.rider.components.CurrentLocationButton;
import via.rider.components.LocationMarkerView;
import via.rider.components.MapTouchLayout;
import via.rider.components.MapWrapperLayout;
import via.rider.controllers.ControllerDispatcher;
import via.rider.controllers.googlemap.LocationRequestCallback;
import via.rider.controllers.googlemap.RiderMapController;
import via.rider.controllers.googlemap.ServicePolygonController;
import via.rider.eventbus.event.CameraStateEvent;
import via.rider.eventbus.event.InternetConnectedEvent;
import via.rider.eventbus.event.MessageFlag;
import via.rider.eventbus.event.ServiceAreaEvent;
import via.rider.features.service_area.model.ServiceAreaBounds;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.module.ServiceAreaMapperModule;
import via.rider.features.service_area.usecase.GetPolygonsUseCase;
import via.rider.features.service_area.viewmodel.ServiceAreaViewModel;
import via.rider.fragments.MapContainerFragment;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.network.ApiCallbacks;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.interfaces.LatLngVisibleListener;
import via.rider.interfaces.controller.MapActionListener;
import via.rider.model.CenteringButtonType;
import via.rider.model.MapZoomChange;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.BitmapUtils;
import via.rider.util.EmailIntentBuilder;
import via.rider.util.IdFormatter;
import via.rider.util.LocationProvider;

/**
 * Base activity that shows the map.
 */
public abstract class BaseMapActivity extends InjectableActivityOne implements MapTouchLayout.MapTouchListener,
        MapActionListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleApiClient.ConnectionCallbacks {

    private static final ViaLogger logger = ViaLogger.getLogger(BaseMapActivity.class);

    /**
     * While non-null, onCameraMoved leaves the address untouched; the camera position is still
     * passed on to onCameraPositionChanged.
     */
    protected ProposalDeeplink proposalDeeplink = null;
    /**
     * Set true in onMapReady and again in onMapLoaded; activateLocationSource needs it together
     * with connected before it attaches the location source.
     */
    protected boolean mapLoaded = false;

    /**
     * Connected in onCreate and disconnected in onDestroy; its connection callbacks come back to
     * this activity.
     */
    protected GoogleApiClient googleApiClient;
    /**
     * Handle returned by LocationProvider when the map activates the location source; deactivate
     * passes the same handle back to remove those updates.
     */
    private LocationCallback locationCallback;
    /**
     * Listener handed over by the map in LocationSource.activate; each fix reaching
     * locationListener is forwarded to it so the map receives the device location.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Cancelled in onDestroy when non-null.
     */
    private BaseRequest pendingRequest;
    protected AddressHistoryRepository addressHistoryRepository;
    protected FavoritesAddressRepository favoritesAddressRepository;
    /**
     * Null until a map exists; created lazily by getGoogleMapController or directly in onMapReady,
     * which is why most callers check it for null.
     */
    private RiderMapController googleMapController;
    /**
     * Created on first use by getActivityStateController; told about foreground state in onStart
     * and onStop.
     */
    protected ControllerDispatcher activityStateController;
    protected ServiceAreaViewModel serviceAreaViewModel;
    protected GetPolygonsUseCase polygonsUseCase;
    protected GoogleMap googleMap;
    protected SupportMapFragment supportMapFragment;
    protected MapContainerFragment mapFragment;
    protected MapWrapperLayout mapWrapperLayout;
    protected RideSupplier rideSupplier = RideSupplier.VIA;

    protected CurrentLocationButton currentLocationButton;

    /**
     * Listeners waiting for service polygons. Filled by requestServiceBounds, then drained,
     * meaning notified and cleared, when bounds come from the view model or the network; a request
     * error clears it without notifying anyone.
     */
    private List<ServicePolygonsListener> pendingServiceBoundsListeners;
    /**
     * Starts at -1, which matches no style, so the first setMapStyle call made with a ready map
     * applies a style whatever value it asks for.
     */
    private int currentMapStyle = -1;
    /**
     * Style JSON from the seasonal config, or the raw map_style resource when that is empty; set
     * in onMapReady.
     */
    private String defaultMapStyle;
    /**
     * defaultMapStyle with one more rule appended that turns business points of interest on;
     * chosen for any style value other than 0.
     */
    private String poiMapStyle;

    /**
     * Tracks the GoogleApiClient connection: true after onConnected, false after
     * onConnectionSuspended.
     */
    private boolean connected;

    /**
     * Static because it reads no activity state; the error lambda in requestServiceBounds clears
     * the pending listeners before delegating here.
     */
    private static Unit handleServiceAreaError(
            ApiCallbacks.ErrorWrapper errorWrapper
    ) {
        // Errors are ignored.
        return null;
    }

    /**
     * Last step of setAddressByLocation, used only when no manual-whitelist polygon label and no
     * non-empty text are available.
     */
    protected abstract void setAddressFromLocation(LatLng latLng);

    /**
     * Passed into setAddressByLocation by onCameraMoved and setAddressAndLocation, so a non-empty
     * value is shown again instead of being looked up from coordinates.
     */
    protected abstract String getAddressText();

    public abstract void initMapViews();

    /**
     * Receives bounds from requestServiceBounds, whether cached in the view model or mapped from
     * the network response, before any pending listener is notified.
     */
    public abstract void updateServicePolygons(ServiceAreaBounds serviceAreaBounds);

    public abstract LocationMarkerView getLocationMarkerView();

    public abstract void setAddressText(String address);

    /**
     * Resolves the address for the controller's current position, and only once the controller
     * exists and reports it is initialized; runs when internet connectivity returns.
     */
    private void setAddressForFirstTime() {
        if (getGoogleMapController() != null && getGoogleMapController().isInitialized()) {
            logger.debug("ADDRESS_ISSUES, setAddressForFirstTime()");
            setAddressAndLocation(null);
        }
    }

    /**
     * Empty hook; onMarkerSelected calls it with the position, id and title of each Marker posted
     * on the event bus.
     */
    protected void handleMarkerSelected(LatLng latLng, String id, String title) {
    }

    /**
     * Callback for requestServiceBounds; it receives the service polygon list once that list is
     * available.
     */
    public interface ServicePolygonsListener {
        void onServicePolygonsLoaded(List<ServicePolygon> servicePolygon);
    }

    /**
     * Receives the updates requested in activateLocationSource.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            // The map's listener exists only while the location source is active, hence the null
            // check.
            if (locationChangedListener != null)
                locationChangedListener.onLocationChanged(location);

            // Updates start only from activateLocationSource, which runs once onMapReady has set
            // the controller.
            getGoogleMapController().updateVanLocation(location);

            // When the controller reports the device is far from pickup, subclasses are told the
            // map state changed.
            if (getGoogleMapController().isFarFromPickup()) {
                onMapStateUpdated();
            }
        }
    };

    /**
     * Empty hook run after camera position changes, when the map finishes loading and when a
     * location fix is far from pickup.
     */
    public void onMapStateUpdated() {

    }

    /**
     * Set the gestures support for the map
     *
     * @param enabled boolean activate the gestures if true
     */
    protected void setGesturesEnabled(boolean enabled) {
        ((MapContainerFragment) supportMapFragment).setGesturesEnabled(enabled);
        // The fragment's gesture setting is always updated; the map's UI settings only once
        // googleMap exists.
        if (googleMap != null)
            googleMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    /**
     * Returns null while googleMap is null; the first call after it is set builds the controller
     * with this activity as both context and listener, and later calls share that one instance.
     */
    public RiderMapController getGoogleMapController() {
        if (googleMapController == null && googleMap != null) {
            googleMapController = new RiderMapController(this, googleMap, this);

        }
        return googleMapController;
    }

    @CallSuper
    @Override
    public void onMapCleared() {
        if (getGoogleMapController() != null) {
            // A cleared map is reported to the controller as an in-ride scroll.
            getGoogleMapController().onInRideScrolled();
        }
    }

    @CallSuper
    @Override
    public void onScroll(float distanceX, float distanceY) {
        getGoogleMapController().onMapScrolled(distanceX, distanceY);
    }

    @CallSuper
    @Override
    public void onZoomChanged(double newZoom) {
        getGoogleMapController().onZoomChanged(newZoom);
    }

    @CallSuper
    @Override
    public void onFling(float distanceX, float distanceY) {
        if (getGoogleMapController() != null) {
            getGoogleMapController().onFling(distanceX, distanceY);
        }
    }

    @CallSuper
    @Override
    public void onDoubleTap() {
        if (getGoogleMapController() != null) {
            getGoogleMapController().onDoubleTap();
            // After the controller handles the double tap, its resulting camera position is fed
            // back through updateCameraPosition, which subclasses may override.
            updateCameraPosition(getGoogleMapController().getCameraPosition());
        }
    }

    @CallSuper
    @Override
    public void onMapTouch(MotionEvent motionEvent) {

    }

    @CallSuper
    @Override
    public void onMapGesturesChanged(boolean moving) {
        // A gesture start is reported only when moving is true; the idle state is reported for
        // both values.
        if (moving) {
            getGoogleMapController().onMapGestureStarted();
        }
        getGoogleMapController().onMapIdleChanged(moving);
    }

    @CallSuper
    @Override
    public void onMapLifecycleEvent() {

        getGoogleMapController().onMapLifecycleEvent();
    }

    /**
     * Sets the map style
     *
     * @param mapStyle int map style, 0 selects the default style
     */
    protected void setMapStyle(int mapStyle) {
        // Skips the work when the requested style is already applied or no map exists; in the
        // second case currentMapStyle stays unchanged, so a later call with a map applies the
        // style.
        if (mapStyle != currentMapStyle && googleMap != null) {
            // 0 selects defaultMapStyle; any other value, for example 1, selects poiMapStyle.
            googleMap.setMapStyle(new MapStyleOptions(mapStyle == 0 ? defaultMapStyle : poiMapStyle));
            currentMapStyle = mapStyle;
        }

    }

    @Override
    public void onMapTouchEnded() {
        mapWrapperLayout.onTouchEnded();
    }

    protected void onCameraChangeFinished() {
        logger.debug("onCameraChangeFinished");
    }

    protected void onCameraChangeStarted() {
        logger.debug("onCameraChangeStarted");
    }

    @Override
    public void onMapZoomChanged(MapZoomChange zoomChange) {
    }

    @Override
    public void onCameraMoved(
            @NonNull final CameraPosition position) {

        // Until the controller exists and is initialized, camera moves are only logged, with no
        // address lookup and no camera update.
        if (getGoogleMapController() != null && getGoogleMapController().isInitialized()) {
            logger.debug("GEOCODER_CHECK, onCameraMoved(): address = " + getAddressText() + ", " + position);

            if (proposalDeeplink == null) {
                // A reset request passes null text, which makes setAddressByLocation derive the
                // address from the camera target; otherwise the current text is reused when it is
                // non-empty.
                if (getGoogleMapController().shouldResetAddressText()) {
                    setAddressByLocation(position.target, null);
                } else {
                    setAddressByLocation(position.target, getAddressText());
                }
            }
            onCameraPositionChanged(position);
        } else {
            logger.debug("GEOCODER_CHECK, FIRST default onCameraMoved: " + position);
        }
    }

    /**
     * Called when the map moved.
     *
     * @param cameraPosition - the current Camera Position
     * @see CameraPosition
     */
    protected void onCameraPositionChanged(CameraPosition cameraPosition) {

        // Order: polygon visibility is refreshed first, then the controller gets the new position,
        // then subclasses hear that the map state changed.
        updateMapInteraction(isMapInteractive());

        updateCameraPosition(cameraPosition);

        onMapStateUpdated();
    }

    protected void updateCameraPosition(final CameraPosition cameraPosition) {
        getGoogleMapController().updateCameraPosition(cameraPosition);
    }

    protected void onBeforeMarkerClick() {
        logger.debug("onBeforeMarkerClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the location and place-data APIs are added, and connection callbacks go to this
        // activity, whose onConnected then tries to attach the location source.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();
        googleApiClient.connect();

        addressHistoryRepository = new AddressHistoryRepository(this);

        mapWrapperLayout = findViewById(R.id.map_relative_layout);

        // Pairs with the unregister call in onDestroy; the @Subscribe methods below receive events
        // from here on.
        ViaRiderApplication.getInstance().getEventBus().register(this);
        favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
        serviceAreaViewModel = PolygonsUpdateDelegateModule.provideServiceAreaViewModel();
        supportMapFragment = MapContainerFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added under the subclass's container id with the tag map; commit runs asynchronously,
        // and loadMapFragment later finds the fragment by that container id.
        fragmentTransaction.add(getMapContainerId(), supportMapFragment, "map");
        fragmentTransaction.commit();
        currentLocationButton = findViewById(R.id.ivCurrentLocation);
        currentLocationButton.setButtonType(CenteringButtonType.LOCATION);

    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.debug("onStart()");

        if (getActivityStateController() != null) {
            getActivityStateController().setAppInForeground(true);
        }
        // The map is requested only when the Play services check passes.
        if (EmailIntentBuilder.checkPlayServices(this)) {
            loadMapFragment();
        }
    }

    public ControllerDispatcher getActivityStateController() {
        // Created on demand, so this getter never returns null.
        if (activityStateController == null) {
            activityStateController = new ControllerDispatcher();
        }
        return activityStateController;
    }


    /**
     * @return true if the service polygon of the {@link ServicePolygonController} is visible
     */
    protected boolean isMapInteractive() {
        return getGoogleMapController() != null && getGoogleMapController().isServicePolygonVisible();
    }

    protected void updateMapInteraction(boolean interactive) {
        if (getGoogleMapController() != null) {
            getGoogleMapController().setServicePolygonVisible(interactive);
        }
    }

    public abstract int getMapContainerId();

    protected void loadMapFragment() {
        // Once the map is set this is a no-op, so calls from onStart, selectLocation and
        // setAddressAndLocation do not request it again.
        if (googleMap != null) {
            return;
        }
        // Looks up the fragment added in onCreate; if it is not found yet, nothing is requested
        // and a later call tries again.
        mapFragment = (MapContainerFragment) getSupportFragmentManager().findFragmentById(getMapContainerId());
        if (mapFragment == null) {

            return;
        }
        // The map is delivered to onMapReady on this activity.
        mapFragment.getMapAsync(this);
    }

    protected void selectLocation(LatLng latLng, String title, boolean immediately, int zoomLevel, LatLngVisibleListener latLngVisibleListener) {
        loadMapFragment();
        // Without a controller this only requests the map and moves nothing.
        if (getGoogleMapController() != null) {
            // The shown area is reset to UNKNOWN and subclasses hear that a camera change started
            // before the controller moves the camera.
            getGoogleMapController().setShownArea(ServicePolygonController.ShownArea.UNKNOWN);
            onCameraChangeStarted();
            getGoogleMapController().selectLocation(latLng, title, immediately, zoomLevel, latLngVisibleListener);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The flag must be set before activateLocationSource, which checks it together with
        // mapLoaded.
        connected = true;
        activateLocationSource();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only the flag is cleared; a location source already attached to the map stays attached.
        connected = false;
    }

    /**
     * Requests service area bounds or uses the loaded ones.
     * The listener is invoked with the service polygons once they are available.
     *
     * @param listener      is responsible for the bounds received
     * @param forceRequest  requests the bounds even if other requests are pending or polygons are known
     * @param investigation the reason of the request
     */

    public void requestServiceBounds(@Nullable ServicePolygonsListener listener,
                                     boolean forceRequest,
                                     RequestFailureInvestigation investigation) {
        // With forceRequest false, a network request runs only when no controller exists or it
        // has no polygon yet, and no listeners are pending. This keeps concurrent callers from
        // starting duplicate requests.
        boolean isExecuteRequest = false;

        // Example: forceRequest false, the controller has no polygon and two listeners are already
        // pending, so isExecuteRequest stays false and this call starts no request.
        if (forceRequest) {
            isExecuteRequest = true;
        } else {
            if (getGoogleMapController() == null || !getGoogleMapController().hasServicePolygon()) {
                isExecuteRequest = pendingServiceBoundsListeners == null || pendingServiceBoundsListeners.isEmpty();

            }
        }
        // Created on the first call, so the later loops only see an empty list rather than null.
        if (pendingServiceBoundsListeners == null) {
            pendingServiceBoundsListeners = new ArrayList<>();
        }
        // A listener is queued only when this call starts a request.
        if (listener != null && isExecuteRequest) {
            pendingServiceBoundsListeners.add(listener);
        }

        logger.debug("getServiceBounds isExecuteRequest=" + isExecuteRequest + " forceRequest=" + forceRequest + " getGoogleMapController() == null: " + (getGoogleMapController() == null) + " mPendingServiceBoundsListeners=" + pendingServiceBoundsListeners);

        // Without credentials, bounds are neither used nor requested and BitmapUtils handles the
        // missing credentials.
        if (!credentialsRepository.getCredentials().isPresent()) {
            BitmapUtils.handleMissingCredentials(this);
        } else {
            // Bounds already held by the view model are used at once: polygons are updated and
            // every pending listener is notified, then the queue is cleared. The screens hear that the
            // service area is loaded.
            ServiceAreaBounds value = serviceAreaViewModel.getServiceAreaBounds().getValue();
            if (value != null) {
                updateServicePolygons(value);
                ViaRiderApplication.getInstance().getEventBus().post(new ServiceAreaEvent(ServiceAreaEvent.Status.SERVICE_AREA_LOADED));
                if (pendingServiceBoundsListeners != null) {
                    for (ServicePolygonsListener pendingListener : pendingServiceBoundsListeners) {
                        if (pendingListener != null) {
                            pendingListener.onServicePolygonsLoaded(value.getServicePolygons());
                        }
                    }
                    pendingServiceBoundsListeners.clear();
                }
            } else {

                // On success the response handler notifies and clears the queue; on error the
                // queue is cleared with no listener called.
                if (isExecuteRequest) {

                    polygonsUseCase.execute(this::handleServiceAreaResponse,
                            errorWrapper -> {
                                if (pendingServiceBoundsListeners != null) {
                                    pendingServiceBoundsListeners.clear();
                                }
                                return handleServiceAreaError(errorWrapper);
                            });
                } else if (getGoogleMapController() != null && getGoogleMapController().hasServicePolygon() && listener != null) {
                    // With no request started, a listener is answered directly from the polygons
                    // the controller already holds.
                    listener.onServicePolygonsLoaded(getGoogleMapController().getServicePolygons());
                }
            }
        }
    }


    /**
     * Maps the raw response to ServiceAreaBounds, draws them through updateServicePolygons, then
     * notifies and clears the pending listeners; the cast expects the wrapper to hold a
     * ServiceAreaResponse.
     */
    private Unit handleServiceAreaResponse(
            ApiCallbacks.ResponseWrapper responseWrapper
    ) {
        ServiceAreaResponse serviceAreaResponse = (ServiceAreaResponse) responseWrapper.getResponse();

        ServiceAreaBounds serviceBounds = ServiceAreaMapperModule.provideServiceAreaMapper().invoke(serviceAreaResponse);
        updateServicePolygons(serviceBounds);
        if (pendingServiceBoundsListeners != null) {
            for (ServicePolygonsListener listener : pendingServiceBoundsListeners) {
                if (listener != null) {
                    listener.onServicePolygonsLoaded(serviceBounds.getServicePolygons());
                }
            }
            pendingServiceBoundsListeners.clear();
        }
        return null;

    }

    /**
     * Called when the service area is loaded.
     */
    protected void onServiceAreaLoaded() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        logger.warning("onConnectionFailed()");
        // A failure with a resolution starts it through startResolutionForResult with request code
        // 9000; otherwise the Play services check runs again.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.warning("connection failed: " + e);
            }
        } else {
            EmailIntentBuilder.checkPlayServices(this);
        }
    }

    protected ServicePolygon findServicePolygon(LatLng latLng) {
        // Always searches with manual set to true.
        return findServicePolygonAt(latLng, true);
    }

    protected ServicePolygon findServicePolygonAt(LatLng latLng, boolean manual) {
        // Returns null while no controller exists.
        return getGoogleMapController() != null ? getGoogleMapController().getServicePolygonAt(latLng, manual) : null;
    }

    protected void setAddressByLocation(LatLng latLng, String text) {
        // Precedence: a manual-whitelist polygon's label wins, then non-empty text, then a lookup
        // from coordinates; for example a point inside an ordinary polygon with empty text goes to
        // setAddressFromLocation.
        ServicePolygon servicePolygon = findServicePolygon(latLng);
        if (servicePolygon != null && servicePolygon.isManualWhitelistSelection()) {
            setAddressText(servicePolygon.getLabel());
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            setAddressText(text);
            return;
        }
        logger.debug("setAddressByLocation() latLng: " + latLng);
        setAddressFromLocation(latLng);
    }

    /**
     * Returns true when an address was set from the given location or from the controller's
     * current position, and false when neither is available.
     */
    public boolean setAddressAndLocation(LatLng location) {
        if (googleMap == null) {
            loadMapFragment();
        }
        // Polygon visibility is refreshed before the address is set, whichever branch follows.
        updateMapInteraction(isMapInteractive());
        if (location != null) {
            setAddressByLocation(location, getAddressText());
            return true;
        } else {
            if (getGoogleMapController() != null && getGoogleMapController().getCurrentLatLng() != null) {
                logger.debug("setAddressAndLocation() latLng: " + getGoogleMapController().getCurrentLatLng().latitude + "," + getGoogleMapController().getCurrentLatLng().longitude);
                setAddressByLocation(getGoogleMapController().getCurrentLatLng(), getAddressText());
                return true;
            }
        }
        return false;

    }

    /**
     * Gives the controller the location button and, when the subclass has one, the marker view;
     * onMapReady calls it right after creating or rebinding the controller.
     */
    protected void setupMapController() {
        if (getGoogleMapController() != null) {
            getGoogleMapController().setCurrentLocationButton(currentLocationButton);
            if (getLocationMarkerView() != null)
                getGoogleMapController().setLocationMarkerView(getLocationMarkerView());
        }
    }

    public void centerOnStartLocation() {
        LatLng startLocation = getStartLocation();
        logger.debug("CHECK_CURRENT_LOCATION, centerOnStartLocation() setAddressForFirstTime: " + startLocation);
        // The address is set from the start location before the controller records it as its start
        // location.
        setAddressAndLocation(startLocation);

        if (getGoogleMapController() != null) {

            getGoogleMapController().setStartLocation(startLocation);
        }

    }

    public abstract void setupMapControls();

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        logger.debug("ADDRESS_ISSUES, onInternetConnected()");
        setAddressForFirstTime();
    }

    /**
     * Maps each camera event to its hook on the main thread; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraStateChanged(CameraStateEvent event) {
        switch (event) {
            case CHANGE_STARTED:
                onCameraChangeStarted();
                break;
            case CHANGE_FINISHED:
                onCameraChangeFinished();
                break;
            case MARKER_CLICKED:
                onBeforeMarkerClick();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerSelected(Marker marker) {
        handleMarkerSelected(marker.getPosition(), marker.getId(), marker.getTitle());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAddress(MessageFlag messageFlag) {
        // Address messages are applied only while the activity is visible and never in
        // FavoritePickupDropoffActivity.
        if (!(this instanceof FavoritePickupDropoffActivity) && activityVisible) {
            setAddressText(messageFlag.getMessage());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnected(InternetConnectedEvent e) {
        {
            // Only an activity that is not visible refreshes its address here; a visible one just
            // logs.
            if (!activityVisible) {
                logger.debug("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is not visible, setAddressForFirstTime()");
                setAddressForFirstTime();
            } else {
                logger.debug("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is visible");
            }
        }
    }

    /**
     * Without a thread mode, the event is delivered on the posting thread.
     */
    @Subscribe
    public void onServiceAreaEvent(ServiceAreaEvent event) {
        switch (event.getStatus()) {
            case SERVICE_AREA_LOADED:
                onServiceAreaLoaded();
                break;
            default:
                break;
        }
        // Polygon visibility is refreshed for every status, not only SERVICE_AREA_LOADED.
        updateMapInteraction(isMapInteractive());
    }


    private void activateLocationSource() {
        // Called from both onConnected and onMapReady; it attaches only once both have happened,
        // so whichever runs last does the work.
        if (connected && mapLoaded) {
            // The map calls activate when it wants locations and deactivate when it stops; fixes
            // arrive at locationListener.
            getGoogleMapController().getGoogleMap().setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    locationChangedListener = onLocationChangedListener;
                    // The returned handle is cast to LocationRequestCallback and kept so
                    // deactivate removes that same request.
                    locationCallback = (LocationRequestCallback) LocationProvider.getInstance().requestLocationUpdates(locationListener,
                            3000L, true);
                    logger.debug("LocationSource activated");
                }

                @Override
                public void deactivate() {
                    LocationProvider.getInstance().removeLocationUpdates(locationCallback);
                    logger.debug("LocationSource deactivated");
                }
            });
        } else
            logger.warning("LocationSource was not attached to map");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (supportMapFragment != null) {
            supportMapFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (supportMapFragment != null) {
            supportMapFragment.onPause();
        }
        // The controller is paused after the fragment, when one exists.
        if (getGoogleMapController() != null)
            getGoogleMapController().onPause();
    }

    @Override
    protected void onStop() {
        logger.debug("onStop()");
        if (getActivityStateController() != null) {
            getActivityStateController().setAppInForeground(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Event delivery stops first, then any pending request is cancelled and the API client
        // disconnected, before the superclass teardown.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMapInstance) {
        logger.debug("onMapReady");
        // A controller already built from an earlier map is rebound to the new one rather than
        // replaced.
        if (getGoogleMapController() == null) {
            logger.debug("onMapReady creating getGoogleMapController() instance");
            // Built from the new instance directly because googleMap has not been assigned yet at
            // this point.
            googleMapController = new RiderMapController(this, googleMapInstance, this);
        } else {
            getGoogleMapController().setGoogleMap(googleMapInstance);
        }
        setupMapController();

        // mapFragment was set by loadMapFragment before getMapAsync, so it is available here.
        mapFragment.setMapController(getGoogleMapController());
        googleMap = googleMapInstance;
        mapLoaded = true;

        // A null instance stops setup here, after the controller and mapLoaded have already been
        // set.
        if (googleMap == null)
            return;
        // The height of the close-marker bitmap is passed to the wrapper layout along with the
        // map.
        int bitmapHeight = (int) ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_marker_close, null)).getBitmap().getHeight();
        mapWrapperLayout.init(googleMap, bitmapHeight);

        defaultMapStyle = SeasonalConfigRepository.getInstance().getMapStyle(this);

        if (TextUtils.isEmpty(defaultMapStyle)) {
            defaultMapStyle = IdFormatter.readRawResource(R.raw.map_style);
        }

        // The default style with business points of interest shown
        poiMapStyle = defaultMapStyle.substring(0, defaultMapStyle.length() - 1) + ",{\n" +
                "    \"featureType\": \"poi.business\",\n" +
                "    \"stylers\": [\n" +
                "      {\n" +
                "        \"visibility\": \"on\"\n" +
                "      }\n" +
                "    ]\n" +
                "  }]";

        // Applies the default style, leaving currentMapStyle at 0.
        setMapStyle(0);

        logger.debug("CHECK_FAV_ADDRESS, getmapasync");
        // Forced, so a request runs even when polygons already exist; with no listener, results
        // only reach updateServicePolygons.
        requestServiceBounds(null, true, new RequestFailureInvestigation(this.getClass(), "onMapReady"));

        googleMap.setOnMapLoadedCallback(this);

        // Order: subclass views, then controls, then centering on the start location, and the
        // location source last.
        initMapViews();

        setupMapControls();
        logger.debug("CHECK_CURRENT_LOCATION, onMapReady");
        centerOnStartLocation();

        // Attaches now if the API client has already connected; otherwise onConnected does it
        // later.
        activateLocationSource();
    }

    @Override
    public void onMapLoaded() {
        // Polygon visibility, subclass state and the controller are all updated once the map
        // finishes loading.
        mapLoaded = true;
        logger.debug("CHECK_FAV_ADDRESS, MAP_LOADED");
        logger.debug("1CLICK_STEP2, CommonBaseMapActivity, onMapLoaded()");
        updateMapInteraction(isMapInteractive());
        onMapStateUpdated();
        getGoogleMapController().onMapLoaded();
    }
}
