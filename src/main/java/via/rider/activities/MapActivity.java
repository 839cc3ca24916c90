package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.common.use_case.CommonUseCase;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.navigation.NavigationUseCase;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.van_route.VanRouteUseCase;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;
import via.rider.fragments.MapContainerFragment;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.managers.HeartBeatManager;
import via.rider.model.LocationSelectionState;
import via.rider.model.RiderStatus;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.util.LocationUtils2;
import via.rider.util.PermissionsHelper;

/**
 * The home screen: the map around the rider, where a ride is booked. It keeps the rider's
 * account and ride status fresh while shown and hands a ride that waits for a driver to the
 * screen that follows it.
 */
public abstract class MapActivity extends InjectableMapActivity {

    private static final String EXTRA_RIDER_STATUS = "via.rider.activities.MapActivity.RIDER_STATUS_EXTRA";
    private static final float DEFAULT_ZOOM = 16f;

    /**
     * Holds the view models that serve the booking services across map screens.
     */
    private static final ViewModelStore SERVICE_VIEW_MODEL_STORE = new ViewModelStore();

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

    private final PermissionsHelper permissionsHelper = new PermissionsHelper();
    private MapContainerFragment mapFragment;
    private final LocationSelectionState addressType = LocationSelectionState.PICKUP;

    /**
     * Loads the rider's account; loaderFlow is true while it loads.
     */
    protected class LegacyLoader {

        private final MutableStateFlow<Boolean> loaderFlow = StateFlowKt.MutableStateFlow(false);

        public StateFlow<Boolean> getLoaderFlow() {
            return loaderFlow;
        }

        public void load() {
            loaderFlow.setValue(true);
            accountStore.getNetworkAsync(true, getCityId(), getClientDetails(), null,
                    new RequestFailureInvestigation(MapActivity.class, "legacyLoader"),
                    response -> {
                        loaderFlow.setValue(false);
                        return Unit.INSTANCE;
                    },
                    error -> {
                        loaderFlow.setValue(false);
                        handleApiError(new via.rider.infra.frontend.error.APIError(error.getException().getMessage()), null);
                        return Unit.INSTANCE;
                    });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceViewModelProvider = new ViewModelProvider(SERVICE_VIEW_MODEL_STORE, getDefaultViewModelProviderFactory());

        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        countView = new TextView(this);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        root.addView(countView, countParams);
        setContentView(root);

        if (savedInstanceState == null) {
            mapFragment = MapContainerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(root.getId(), mapFragment, "map").commitNow();
            countView.bringToFront();
        } else {
            mapFragment = (MapContainerFragment) getSupportFragmentManager().findFragmentByTag("map");
        }
        if (mapFragment != null) {
            mapFragment.getMapAsync(this::onMapReady);
        }

        permissionsHelper.requestPermissions3(this, 2, (requestCode, allowed, denied) -> {
            if (mapFragment != null) {
                mapFragment.getMapAsync(this::showMyLocation);
            }
        }, PermissionsHelper.locationPermissions);

        handleRiderStatus(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRiderStatus(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsHelper.onRequestPermissionsResult2(this, requestCode, permissions, grantResults);
    }

    /**
     * A ride that still waits for a driver is followed on its own screen.
     */
    private void handleRiderStatus(Intent intent) {
        String riderStatus = intent.getStringExtra(EXTRA_RIDER_STATUS);
        if (RiderStatus.SEARCHING_FOR_DRIVER.name().equals(riderStatus)) {
            intent.removeExtra(EXTRA_RIDER_STATUS);
            Intent searching = new Intent(this, SearchingForDriverActivity.class);
            searching.putExtras(intent);
            launchActivity(searching);
        }
    }

    private void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getStartLocation(), DEFAULT_ZOOM));
        showMyLocation(googleMap);
    }

    @SuppressWarnings("MissingPermission")
    private void showMyLocation(GoogleMap googleMap) {
        if (PermissionsHelper.hasAllPermissions(this, PermissionsHelper.locationPermissions)) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Where the map opens: the location the screen was opened with, else the rider's last known
     * position.
     */
    private LatLng getStartLocation() {
        Intent intent = getIntent();
        if (intent.hasExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LAT) && intent.hasExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LNG)) {
            return new LatLng(intent.getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LAT, 0),
                    intent.getDoubleExtra(LocationUtils2.EXTRA_CURRENT_LOCATION_LNG, 0));
        }
        ViaLatLng lastKnown = getLastKnownLatLng();
        return lastKnown.getGoogleStyleLatLng();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (credentialsRepository.getCredentials().isPresent() && HeartBeatManager.getInstance().getResponse() == null) {
            legacyLoader.load();
        }
    }

    /**
     * Which location the map is choosing: the pickup first, then the drop-off.
     */
    public LocationSelectionState getAddressType() {
        return addressType;
    }

    /**
     * Dialogs are shown only while the screen is in front.
     */
    public boolean isReadyToShowDialogs() {
        return activityVisible && !isFinishing() && !isDestroyed();
    }
}
