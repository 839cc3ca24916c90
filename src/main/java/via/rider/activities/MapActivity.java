/*
 * Hosts the booking map. onCreate binds the layout to the trip state machine's view models, builds
 * the TripController, adds or restores the map fragment and asks for location permissions.
 * onMapReady builds the RiderMapController and shares it with the fragment and the trip
 * controller. After that, camera moves are written into the idle state's payload and dispatched as
 * events, while state changes can move the camera back. The create and new intents may carry a
 * rider status or an initial heartbeat that opens the searching screen or starts following a ride.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import isleofman.rider.R;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;
import via.rider.controllers.TripController;
import via.rider.controllers.googlemap.RiderMapController;
import via.rider.databinding.MainMapBinding;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.common.use_case.CommonUseCase;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.proposal.ui.ProposalsBottomView;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.navigation.NavigationUseCase;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.features.van_route.VanRouteUseCase;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;
import via.rider.fragments.MapContainerFragment;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.fragments.NavigationDrawerFragment;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.interfaces.DrawerItemSelectedListener;
import via.rider.interfaces.controller.MapActionListener;
import via.rider.model.NavigationDrawerItem;
import via.rider.interfaces.controller.MapEventListener;
import via.rider.managers.HeartBeatManager;
import via.rider.model.LocationSelectionState;
import via.rider.model.MapZoomChange;
import via.rider.model.RiderStatus;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.map.MapMoveFinishedEvent;
import via.rider.statemachine.events.map.MapMoveStartedEvent;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.interfaces.SetOnMapInterface;
import via.rider.util.BitmapUtils;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.PermissionsHelper;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.rider.viewmodel.IdleViewModel;
import via.rider.viewmodel.IdleViewModel2;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;
import via.rider.viewmodel.TripStateViewModel;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * The home screen: the map around the rider, where a ride is booked. It keeps the rider's
 * account and ride status fresh while shown and hands a ride that waits for a driver to the
 * screen that follows it.
 */
public abstract class MapActivity extends InjectableMapActivity implements OnMapReadyCallback, MapActionListener,
        MapEventListener, DrawerItemSelectedListener {

    /**
     * REQUEST_SEARCHING_FOR_DRIVER pairs with the heartBeat and rideSupplier extras that
     * onActivityResult reads from the searching screen's reply.
     */
    private static final String EXTRA_RIDER_STATUS = "via.rider.activities.MapActivity.RIDER_STATUS_EXTRA";
    private static final String EXTRA_INITIAL_HEARTBEAT = "via.rider.activities.MapActivity.EXTRA_INITIAL_HEARTBEAT";
    public static final int REQUEST_SEARCHING_FOR_DRIVER = 41;

    /**
     * Holds the view models that serve the booking services across map screens.
     */
    private static final ViewModelStore SERVICE_VIEW_MODEL_STORE = new ViewModelStore();

    /**
     * These collaborators are not assigned in this class. onCreate uses feedbackDialogManager and
     * drawerAdapter, so they must be set by the time its super call returns.
     */
    AccessibilityVisibilityHelper accessibilityVisibilityHelper;
    ConfirmPaymentUseCase confirmPaymentUseCase;
    CommonUseCase commonUseCase;
    AnnouncementDisplayer announcementDisplayer;
    FeedbackDialogManager feedbackDialogManager;
    ZoomButtonCameraUpdateUseCase zoomButtonCameraUpdateUseCase;
    RiderConsentStatusRepository riderConsentStatusRepository;
    MultiLegRepository multiLegRepository;
    NavigationUseCase navigationUseCase;
    PaymentProvider paymentProvider;
    ProposalDialogNavigator proposalDialogNavigator;
    StateMachineDrawerAdapter drawerAdapter;
    VanRouteUseCase vanRouteUseCase;

    /**
     * Loads the rider's account again, e.g. after the server said it was not active.
     */
    protected final LegacyLoader legacyLoader = new LegacyLoader();

    /**
     * The view models of the booking services, shared with the other map screens.
     */
    protected ViewModelProvider serviceViewModelProvider;

    /**
     * Shows how many booking services the rider can choose from.
     */
    protected TextView countView;

    /**
     * Holds the permission request made in onCreate; onRequestPermissionsResult forwards results
     * here so its callback runs.
     */
    private final PermissionsHelper permissionsHelper = new PermissionsHelper();
    private MapContainerFragment mapFragment;
    private MainMapBinding binding;
    /**
     * Null until onMapReady; the permission callback checks for null before using it.
     */
    private RiderMapController mapController;
    /**
     * Read once in onCreate as the live data's current value; it is not observed afterwards.
     */
    private IdleViewModel2 idleViewModel;
    private TripController tripController;

    /**
     * Loads the rider's account; loaderFlow is true while it loads.
     */
    protected class LegacyLoader {

        /**
         * Starts false; load sets it true and each of its two callbacks sets it back to false, so
         * it is true only while a request is pending.
         */
        private final MutableStateFlow<Boolean> loaderFlow = StateFlowKt.MutableStateFlow(false);

        /**
         * Exposed as a read-only StateFlow, so observers cannot change it and only load sets it.
         */
        public StateFlow<Boolean> getLoaderFlow() {
            return loaderFlow;
        }

        public void load() {
            loaderFlow.setValue(true);
            // Failures are tagged with this class and the label legacyLoader for investigation.
            accountStore.getNetworkAsync(true, getCityId(), getClientDetails(), null,
                    new RequestFailureInvestigation(MapActivity.class, "legacyLoader"),
                    response -> {
                        loaderFlow.setValue(false);
                        return Unit.INSTANCE;
                    },
                    error -> {
                        loaderFlow.setValue(false);
                        // The network error's exception message is wrapped as an APIError and
                        // handed to the shared handler with no callback.
                        handleApiError(new via.rider.infra.frontend.error.APIError(error.getException().getMessage()), null);
                        return Unit.INSTANCE;
                    });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider sits over the static store, which nothing here clears, so every MapActivity
        // in the process gets the same SubServicesViewModel, and it outlives each activity.
        serviceViewModelProvider = new ViewModelProvider(SERVICE_VIEW_MODEL_STORE, getDefaultViewModelProviderFactory());

        binding = DataBindingUtil.setContentView(this, R.layout.main_map);
        // Without a lifecycle owner, changes to the bound LiveData would not reach the layout.
        binding.setLifecycleOwner(this);
        TripStateMachine stateMachine = TripStateMachine.getInstance();
        binding.setAddressesLiveData(stateMachine.getViewModelLiveData(this, AddressesViewModel.class));
        binding.setFloatingPinLiveData(stateMachine.getViewModelLiveData(this, FloatingPinViewModel.class));
        binding.setIdleLiveData(stateMachine.getViewModelLiveData(this, IdleViewModel.class));
        binding.setTicketLiveData(stateMachine.getViewModelLiveData(this, IdleBottomButtonsViewModel.class));
        binding.setInfoViewsLiveData(stateMachine.getViewModelLiveData(this, InfoViewsViewModel.class));
        binding.setToolbarLiveData(stateMachine.getViewModelLiveData(this, ToolbarViewModel.class));
        binding.setBookingMarkersLiveData(stateMachine.getViewModelLiveData(this, BookingMarkersViewModel.class));
        binding.setProposalLiveData(stateMachine.getViewModelLiveData(this, ProposalViewModel.class));
        binding.setPrescheduleLiveData(stateMachine.getViewModelLiveData(this, PrescheduleViewModel.class));
        binding.setPaymentLiveData(stateMachine.getViewModelLiveData(this, TripStateViewModel.class));
        binding.setTripGlobalLiveData(stateMachine.getViewModelLiveData(this, TripGlobalViewModel.class));
        binding.setSubServicesViewModel(serviceViewModelProvider.get(SubServicesViewModel.class));
        // Later camera callbacks use this instance for address lookups.
        idleViewModel = stateMachine.getViewModelLiveData(this, IdleViewModel2.class).getValue();
        // The proposals view is built over the booking-flow view stub, and no reference to it is
        // kept here.
        new ProposalsBottomView(this, findViewById(R.id.bookingFlowViewStub));

        // Created in code and pinned to the top end of the toolbar container; its text is not set
        // here.
        countView = new TextView(this);
        binding.toolbarContainer.addView(countView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // The trip controller gets no map controller until onMapReady hands one over.
        tripController = new TripController(this, findViewById(R.id.rlResizableView), dialogManager, feedbackDialogManager);
        drawerAdapter.attach(this);
        findViewById(R.id.menuButton).setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));

        // On first create both fragments are added with commitNow, so the map fragment exists
        // before getMapAsync. After recreation the system restores them, and the map fragment is
        // found by its map tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.navigationDrawer, new NavigationDrawerFragment()).commitNow();
            mapFragment = MapContainerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.customMapView, mapFragment, "map").commitNow();
        } else {
            mapFragment = (MapContainerFragment) getSupportFragmentManager().findFragmentByTag("map");
        }
        // If no fragment carries that tag, getMapAsync is not called and onMapReady never runs.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Request code 2 covers the location permissions. When the request completes, the
        // my-location layer is turned on if the map is already up; otherwise onMapReady does it.
        permissionsHelper.requestPermissions(this, 2, (requestCode, allowed, denied) -> {
            if (mapController != null) {
                showMyLocation(mapController.getGoogleMap());
            }
        }, PermissionsHelper.locationPermissions);

        // onNewIntent runs the same routing, so a screen that is already open handles a fresh
        // status too.
        handleRiderStatus(getIntent());
    }

    @Override
    public void onDrawerItemSelected(NavigationDrawerItem navigationDrawerItem, @Nullable MenuItem menuItem) {
        binding.drawerLayout.closeDrawers();
        navigationUseCase.onDrawerItemSelected(this, navigationDrawerItem, menuItem);
    }

    @Override
    public void onCloseMenu() {
        binding.drawerLayout.closeDrawers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as in getStartLocation, read the new extras.
        setIntent(intent);
        handleRiderStatus(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match request code 2 and run the callback set in onCreate.
        permissionsHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A ride that still waits for a driver is followed on its own screen.
     */
    private void handleRiderStatus(Intent intent) {
        String riderStatus = intent.getStringExtra(EXTRA_RIDER_STATUS);
        if (RiderStatus.SEARCHING_FOR_DRIVER.name().equals(riderStatus)) {
            // The status is removed before the copy, so the searching screen gets every other
            // extra, and the same intent is not routed there twice.
            intent.removeExtra(EXTRA_RIDER_STATUS);
            Intent searching = new Intent(this, SearchingForDriverActivity.class);
            searching.putExtras(intent);
            launchActivityForResult(searching, REQUEST_SEARCHING_FOR_DRIVER);
        } else if (intent.getSerializableExtra(EXTRA_INITIAL_HEARTBEAT) instanceof HeartBeatResponse) {
            HeartBeatResponse heartBeat = (HeartBeatResponse) intent.getSerializableExtra(EXTRA_INITIAL_HEARTBEAT);
            tripController.follow(heartBeat, heartBeat.getRideSupplier());
        }
    }

    /**
     * Back closes the drawer's sheet and takes the trip a step back, from the proposals to the
     * drop-off say; with no step to go back to, the map closes.
     */
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press: it closes and nothing else happens.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        announcementDisplayer.dismiss();
        // The state is captured before dispatching and compared by reference, so a back event that
        // leaves the same state object in place falls through to the default back.
        State<?> state = TripStateMachine.getInstance().getState();
        TripStateMachine.getInstance().dispatch(new Event.Builder(ClickActivityBackButtonEvent.class));
        if (TripStateMachine.getInstance().getState() == state) {
            super.onBackPressed();
        }
    }

    /**
     * A driver took the ride the rider waited for: the map follows it. A rider who logged out in
     * the profile starts again from the splash.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null reply or one without a heartBeat skips the follow; rideSupplier is cast
        // unchecked, so a missing one arrives as null.
        if (requestCode == REQUEST_SEARCHING_FOR_DRIVER && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("heartBeat") instanceof HeartBeatResponse) {
            tripController.follow((HeartBeatResponse) data.getSerializableExtra("heartBeat"),
                    (RideSupplier) data.getSerializableExtra("rideSupplier"));
        } else if (requestCode == NavigationUseCase.REQUEST_PROFILE && resultCode == RESULT_OK) {
            BitmapUtils.logout(this);
        }
    }

    @Override
    protected void onDestroy() {
        tripController.stop();
        super.onDestroy();
    }

    /**
     * The map is there: its controller takes it, the camera goes to where the screen opens, and the
     * trip state machine learns that the map is ready.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mapController = new RiderMapController(this, binding.customMapView, googleMap, this, this);
        // The fragment and the trip controller share this one controller.
        mapFragment.setMapController(mapController);
        mapController.setCurrentLocationButton(binding.rootView);
        // The service-area bounds are read once here; if they have not loaded yet, null is passed.
        mapController.setServicePolygon(PolygonsUpdateDelegateModule.provideServiceAreaViewModel().getServiceAreaBounds().getValue());
        mapController.setStartLocation(getStartLocation());
        mapController.setVanIcon(ContextCompat.getDrawable(this, R.drawable.ic_van_journey));
        tripController.setMapController(mapController);
        showMyLocation(googleMap);
        // MapReadyEvent is sent only after the controller is wired. onCameraMoved then stores the
        // first camera target in the idle state before the state observer is added.
        TripStateMachine.getInstance().dispatch(new Event.Builder(MapReadyEvent.class));
        onCameraMoved(googleMap.getCameraPosition());
        TripStateMachine.getInstance().observe(this, this::followPin);
    }

    /**
     * Where the trip puts the pin while the map rests (back in the service area, on the rider's
     * location), the camera goes.
     */
    private void followPin(State<?> state) {
        // Idle states that implement SetOnMapInterface are skipped, so the camera is moved only in
        // the other idle states.
        if (state instanceof IdleState && !(state instanceof SetOnMapInterface)) {
            ViaLatLng location = ((IdleState<?>) state).getPayload().getCurrentMapLocation();
            // After an animation, onCameraMoved stores the new target as the current location, so
            // this equality check stops a later state with that same point from animating again.
            if (location != null && !location.getGoogleStyleLatLng().equals(mapController.getGoogleMap().getCameraPosition().target)) {
                mapController.animateCameraTo(location.getGoogleStyleLatLng());
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private void showMyLocation(GoogleMap googleMap) {
        // Without every location permission the layer stays off; the SuppressWarnings covers the
        // call guarded by this check.
        if (PermissionsHelper.hasAllPermissions(this, PermissionsHelper.locationPermissions)) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Where the map opens: the location the screen was opened with, else where the trip starts
     * (the rider's last position, or the city's center).
     */
    private LatLng getStartLocation() {
        Intent intent = getIntent();
        // Missing extras default to 0, so a launch point of exactly 0,0 counts as absent: lat 0
        // and lng 0 falls through, while lat 0 and lng 10 is used.
        LatLng opened = new LatLng(intent.getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LAT, 0),
                intent.getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LNG, 0));
        if (opened.latitude != 0 || opened.longitude != 0) {
            return opened;
        }
        return LocationUtils2.getOriginLatLng(LocationProvider.getInstance(), cityRepository.getLocationInfo()).getGoogleStyleLatLng();
    }

    /**
     * The camera came to rest: the point under the pin is where the rider is setting an address,
     * and its address is looked up.
     */
    @Override
    public void onCameraMoved(@NonNull CameraPosition position) {
        mapController.updateCameraPosition(position);
        mapController.onCameraMoved(position);
        State<?> state = TripStateMachine.getInstance().getState();
        // Outside idle states a rest only updates the map controller; no event is sent and no
        // address is looked up.
        if (state instanceof IdleState) {
            ViaLatLng location = new ViaLatLng(position.target.latitude, position.target.longitude);
            ((IdleState<?>) state).getPayload().setCurrentMapLocation(location);
            TripStateMachine.getInstance().dispatch(new Event.Builder(MapMoveFinishedEvent.class));
            // Lookup errors are dropped by a callback that does nothing.
            idleViewModel.resolveLocation(location, null, error -> Unit.INSTANCE, false);
        }
    }

    @Override
    public void onMapGesturesChanged(boolean moving) {
        // Only the start of movement goes to the state machine, while the controller gets both
        // changes as the inverted idle flag.
        if (moving) {
            TripStateMachine.getInstance().dispatch(new Event.Builder(MapMoveStartedEvent.class));
        }
        mapController.onMapIdleChanged(!moving);
    }

    @Override
    public void onMapZoomChanged(MapZoomChange zoomChange) {
    }

    @Override
    public void onMapCleared() {
        mapController.onInRideScrolled();
    }

    @Override
    public void onMapLifecycleEvent() {
        mapController.onMapLifecycleEvent();
    }

    @Override
    public void onMapDragged(float xVelocity, float yVelocity) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is reloaded only for a logged-in rider with no heartbeat response held, and
        // each such resume starts a new load.
        if (credentialsRepository.getCredentials().isPresent() && HeartBeatManager.getInstance().getResponse() == null) {
            legacyLoader.load();
        }
    }

    /**
     * Which location the map is choosing: the pickup first, then the drop-off.
     */
    public LocationSelectionState getAddressType() {
        // Every state other than SetOriginState, non-idle ones included, reports DROPOFF.
        return TripStateMachine.getInstance().getState() instanceof SetOriginState
                ? LocationSelectionState.PICKUP : LocationSelectionState.DROPOFF;
    }

    /**
     * Dialogs are shown only while the screen is in front.
     */
    public boolean isReadyToShowDialogs() {
        // All three must hold, so a finishing or destroyed screen refuses dialogs even while still
        // marked visible.
        return activityVisible && !isFinishing() && !isDestroyed();
    }
}
