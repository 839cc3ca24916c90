package via.rider.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import isleofman.rider.R;

import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.GoogleApiListener;
import via.rider.managers.HeartBeatManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.DialogUtils;

/**
 * Base of the rider app's screens: injects the activity's members, inflates its layout and toolbar,
 * follows the Google API client and loads the rider configuration on request.
 */
public abstract class BaseActivity extends RiderActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiListener {

    private boolean injected = false;

    /**
     * The rider's credentials, as the sign-up screens name them.
     */
    protected CredentialsRepository sessionManager;

    /**
     * The feature toggles, as the ride history screens name them.
     */
    protected LocalFeatureToggleRepository featureConfig;

    protected Toolbar toolbarView;

    /**
     * The toolbar, as the sign-up payment screen names it.
     */
    protected Toolbar toolbar;

    /**
     * The payment methods and Braintree methods that the sign-up payment screen offers.
     */
    protected List<PaymentMethodInfo> paymentMethods;

    protected ArrayList<PaymentMethodInfo> braintreePaymentMethods;

    /**
     * True once a card came from the card scanner.
     */
    protected boolean cardScanned;

    /**
     * Opens the card scanner; its result reaches {@link #onCardScanned}.
     */
    protected final View.OnClickListener scanCardClickListener =
            view -> launchActivityForResult(new Intent(this, CardIOActivity.class), REQUEST_SCAN_CARD);

    private static final int REQUEST_SCAN_CARD = 4711;

    public BaseActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        injectOnce();
    }

    protected void injectOnce() {
        onInject();
    }

    /**
     * Injects the members of this base; screens with members of their own override one of the
     * inject methods.
     */
    protected void onInject() {
        if (!injected) {
            injected = true;
            ((BaseActivityComponent) generatedComponent()).injectBaseActivity(this);
        }
    }

    /**
     * The layout of the screen, or 0 when the screen sets its content itself.
     */
    public int getLayoutRes() {
        return 0;
    }

    /**
     * The id of the toolbar in the layout, or 0 for none.
     */
    public int getToolbarId() {
        return 0;
    }

    protected int getNavigationIconRes() {
        return 0;
    }

    protected int getNavigationDescriptionRes() {
        return 0;
    }

    /**
     * The layout that holds the screen's content.
     */
    public int getContentLayoutId() {
        return getLayoutRes();
    }

    /**
     * The options menu of the screen, or 0 for none.
     */
    public int getMenuResId() {
        return 0;
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = credentialsRepository;
        featureConfig = localFeatureToggleRepository;
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        initToolbar();
    }

    /**
     * Sets up the toolbar of the layout as the action bar with its navigation icon.
     */
    protected void initToolbar() {
        if (getToolbarId() == 0 || findViewById(getToolbarId()) == null) {
            return;
        }
        toolbarView = findViewById(getToolbarId());
        toolbar = toolbarView;
        setSupportActionBar(toolbarView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (getNavigationIconRes() != 0) {
            toolbarView.setNavigationIcon(getNavigationIconRes());
            if (getNavigationDescriptionRes() != 0) {
                toolbarView.setNavigationContentDescription(getNavigationDescriptionRes());
            }
            toolbarView.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectivityUtils.isConnected(this)) {
            onInternetConnected();
        }
    }

    /**
     * Called when the screen comes up with a network connection.
     */
    protected void onInternetConnected() {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * The application's Google API client connected: the screen hears it as {@link #onConnected}.
     */
    @Override
    public void onApiClientConnected(@Nullable Bundle bundle) {
        onConnected(bundle);
    }

    @Override
    public void onApiClientConnectionFailed(@NonNull ConnectionResult connectionResult) {
        onConnectionFailed(connectionResult);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LOGGER.warning("Google API client connection failed: " + connectionResult.getErrorCode());
    }

    /**
     * Loads the rider configuration from the server when none is stored yet, then calls back with
     * whether a new configuration was loaded.
     */
    protected void connectApiClient(@NonNull ActionCallback<Boolean> callback, RequestFailureInvestigation investigation) {
        if (localRiderConfigurationRepository.isValid() || !ConnectivityUtils.isConnected(this)) {
            callback.call(false);
            return;
        }
        LOGGER.debug("connectApiClient: loading the rider configuration for " + investigation);
        riderConfigurationRepository.sendRiderConfigurationRequest(response -> {
            if (response != null) {
                onRiderConfigurationLoaded(response);
            }
            callback.call(response != null);
        }, error -> {
            onApiError(error);
            callback.call(false);
        }, false);
    }

    /**
     * Stores a rider configuration the server sent.
     */
    @CallSuper
    public void onRiderConfigurationLoaded(GetRiderConfigurationResponse response) {
        localRiderConfigurationRepository.save(response);
    }

    /**
     * Called when a request of this base failed.
     */
    public void onApiError(APIError error) {
        LOGGER.warning("onApiError: " + error);
    }

    /**
     * The name of this screen in analytics events.
     */
    public String getAccessScreen() {
        return getClass().getSimpleName();
    }

    /**
     * The server names of the given payment methods, separated by commas.
     */
    @Nullable
    public String getPaymentMethodTypes(@Nullable List<PaymentMethodInfo> paymentMethods) {
        if (paymentMethods == null) {
            return null;
        }
        StringBuilder types = new StringBuilder();
        for (PaymentMethodInfo paymentMethod : paymentMethods) {
            if (paymentMethod.getServerPaymentMethodType() == null) {
                continue;
            }
            if (types.length() > 0) {
                types.append(',');
            }
            types.append(paymentMethod.getServerPaymentMethodType().getServerName());
        }
        return types.toString();
    }

    /**
     * Keeps the rider's profile that the server sent in the stored account.
     */
    public void setRiderProfile(@Nullable RiderProfile riderProfile) {
        if (riderProfile != null) {
            accountStore.updateProfile(riderProfile);
        }
    }

    /**
     * Brings the analytics user up to date after the rider's profile changed.
     */
    public void onRiderProfileUpdated(@Nullable RiderProfile riderProfile) {
        analyticsUseCase.execute();
    }

    /**
     * Same as {@link #launchActivity(Intent)}.
     */
    public void startIntent(Intent intent) {
        launchActivity(intent);
    }

    /**
     * Shows or hides the screen's progress layout.
     */
    public void showProgress(boolean show) {
        View progress = findViewById(R.id.progress_layout);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The rider's current position, as far as it is known.
     */
    public ViaLatLng getCurrentLocation() {
        return getLastKnownLatLng();
    }

    /**
     * Whether the rider has a ride that a driver accepted or that is on its way.
     */
    public boolean isRideActive() {
        RideStatus rideStatus = HeartBeatManager.getInstance().getRideStatus();
        return rideStatus == RideStatus.ACCEPTED || rideStatus == RideStatus.BOARDED;
    }

    /**
     * Shows the announcement the server sent with a response.
     */
    public void showAnnouncement(Announcement announcement) {
        AnnouncementDialogHelper.showAnnouncement(this, announcement, null, null);
    }

    /**
     * Shows a server error as {@link #showErrorDialog}, any other failure as a server error.
     */
    public void showError(Throwable error, @Nullable DialogInterface.OnClickListener listener) {
        showErrorDialog(error instanceof APIError ? (APIError) error : new APIError(getString(R.string.error_server)), listener);
    }

    /**
     * Shows the errors every screen handles alike (a lost session, a missing connection, an error
     * that carries an announcement) and throws any other error back to the caller, which knows
     * what it means for the screen.
     */
    public void handleError(APIError error, AccessFromScreenEnum screen) throws APIError {
        handleError(error, screen, null);
    }

    public void handleError(APIError error, AccessFromScreenEnum screen, @Nullable DialogInterface.OnClickListener listener) throws APIError {
        LOGGER.warning("handleError on " + screen + ": " + error);
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutUser(this, (AuthError) error);
        } else if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionDialog(this, listener);
        } else if (!AnnouncementDialogHelper.showAnnouncementForError(this, error, null, null)) {
            throw error;
        }
    }

    /**
     * Shows the error unless the screen is going away.
     */
    @Override
    public void showErrorDialog(APIError error, @Nullable DialogInterface.OnClickListener listener) {
        if (DialogUtils.isActivityValid(this)) {
            super.showErrorDialog(error, listener);
        }
    }

    protected void onCardScanned(CreditCard scannedCard) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_CARD && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            onCardScanned(data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT));
        }
    }
}
