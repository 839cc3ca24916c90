package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import isleofman.rider.R;
import kotlin.Unit;
import kotlinx.coroutines.Job;

import via.rider.account.data_manager.AccountStore;
import via.rider.analytics.usecase.AnalyticsUseCase;
import via.rider.components.AppAlertDialog;
import via.rider.features.city.CityRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.tenant.TenantRepository;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.managers.SettingsManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.MainActionsRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.ClientUtil;

import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;

/**
 * Root of the rider app's activities: holds the injected repositories, the rider's credentials
 * and client details, starting other screens and showing server errors. It keeps the activity in
 * front so code without an activity of its own can reach it.
 */
public abstract class RiderActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    static final ViaLogger LOGGER = ViaLogger.getLogger(RiderActivity.class);

    /**
     * How long, in milliseconds, a screen waits for a location before it goes on without one.
     */
    private static final long DEFAULT_LOCATION_TIMEOUT = 5000L;

    private static WeakReference<RiderActivity> currentActivity = new WeakReference<>(null);
    private static ViaLatLng lastKnownLatLng;

    protected AccountStore accountStore;
    protected DialogManager dialogManager;
    protected CityRepository cityRepository;
    protected CredentialsRepository credentialsRepository;
    protected LocalFeatureToggleRepository localFeatureToggleRepository;
    protected LocalRiderConfigurationRepository localRiderConfigurationRepository;
    protected LoginEmailRepository loginEmailRepository;
    protected MainActionsRepository mainActionsRepository;
    protected RideDetailsRepository rideDetailsRepository;
    protected RideRepository rideRepository;
    protected via.rider.features.common.repository.RiderConfigurationRepository riderConfigurationRepository;
    protected SettingsManager settingsManager;
    protected ShareConfigurationRepository shareConfigurationRepository;
    protected AnalyticsUseCase analyticsUseCase;
    protected UserHelpInfoRepository userHelpInfoRepository;
    protected UserPhotoRepository userPhotoRepository;
    protected NewViaPassRepository newViaPassRepository;

    /**
     * Whether the screen is between onResume and onPause.
     */
    protected boolean activityVisible;

    /**
     * The collection of the dialog manager's flow while the activity is started.
     */
    protected Job job;

    private final Queue<AppAlertDialog> dialogsQueue = new LinkedList<>();
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * The activity that was resumed last, or null once it is gone.
     */
    @Nullable
    public static RiderActivity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The rider's last known position: the device's last location, else the last one seen, else 0,0.
     */
    @NonNull
    public static ViaLatLng getLastKnownLatLng() {
        Location location = LocationProvider.getInstance().getLastLocation();
        if (location != null) {
            lastKnownLatLng = LocationUtils2.toViaLatLng(location);
        }
        return lastKnownLatLng != null ? lastKnownLatLng : new ViaLatLng();
    }

    public static long getDefaultLocationTimeout() {
        return DEFAULT_LOCATION_TIMEOUT;
    }

    /**
     * Members injection of the activity; the injectable subclasses override it.
     */
    protected void injectDependencies() {
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentManager().initSavedStateHandleHolders();
        currentActivity = new WeakReference<>(this);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        if (dialogManager != null) {
            ViaRiderActivityKTKt.listenToDialogManager(this);
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        currentActivity = new WeakReference<>(this);
    }

    @CallSuper
    @Override
    protected void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        if (job != null) {
            job.cancel(null);
            job = null;
        }
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
        if (currentActivity.get() == this) {
            currentActivity.clear();
        }
    }

    /**
     * The rider's credentials, or null when logged out.
     */
    @Nullable
    public WhoAmI getWhoAmI() {
        return credentialsRepository.getCredentials().orElse(null);
    }

    /**
     * Same as {@link #getRiderId()}, for the payment helpers.
     */
    @Nullable
    public Long getUserInfo() {
        return getRiderId();
    }

    /**
     * The auth token of the rider's credentials, or null when logged out.
     */
    @Nullable
    public String getAccessToken() {
        WhoAmI whoAmI = getWhoAmI();
        return whoAmI != null ? whoAmI.getAuthToken() : null;
    }

    @Nullable
    public Long getRiderId() {
        return credentialsRepository.getRiderId();
    }

    public ClientInfo getClientDetails() {
        return ClientUtil.getClientInfo(this);
    }

    /**
     * Same as {@link #getClientDetails()}, for the passenger types requests.
     */
    public ClientInfo getClientInfo() {
        return getClientDetails();
    }

    public Long getCityId() {
        return cityRepository.getCityId();
    }

    public String getTenantId() {
        return new TenantRepository(this).getTenantId();
    }

    public LocalRiderConfigurationRepository getConfigurationRepository() {
        return localRiderConfigurationRepository;
    }

    /**
     * The login source the server expects from this app.
     */
    public String getLoginSource() {
        return "rider_app";
    }

    public String getLoginDeviceId() {
        return ClientUtil.getDeviceId(this);
    }

    /**
     * Loads the rider configuration again, for a screen that failed to get it.
     */
    public void showConfigurationLoading() {
        localRiderConfigurationRepository.onLoadingConfiguration();
        riderConfigurationRepository.sendRiderConfigurationRequest(response -> {
            if (response != null) {
                localRiderConfigurationRepository.save(response);
            } else {
                localRiderConfigurationRepository.onAllRetriesFailed();
            }
        }, error -> localRiderConfigurationRepository.onAllRetriesFailed(), true);
    }

    public Queue<AppAlertDialog> getDialogsQueue() {
        return dialogsQueue;
    }

    /**
     * The rider's account: the stored copy while it is valid, unless a fresh one is forced, else
     * from the server (which stores it).
     */
    public void getAccount(boolean force, ResponseListener<GetAccountResponse> responseListener,
                           ErrorListener errorListener, RequestFailureInvestigation failureInvestigation) {
        GetAccountResponse stored = accountStore.getData().getValue();
        if (!force && stored != null && accountStore.isValid()) {
            responseListener.onResponse(stored);
            return;
        }
        accountStore.getNetworkAsync(true, null, null, null, failureInvestigation,
                response -> {
                    responseListener.onResponse(response.getResponse());
                    return Unit.INSTANCE;
                },
                error -> {
                    Exception exception = error.getException();
                    errorListener.onErrorResponse(exception instanceof APIError ? (APIError) exception : new APIError(exception.getMessage()));
                    return Unit.INSTANCE;
                });
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Starts the intent and, with finishCurrent, closes this screen.
     */
    public void launchActivity(Intent intent, boolean finishCurrent) {
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the intent with the given animations and, with finishCurrent, closes this screen.
     */
    public void startActivityWithTransition(Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
        if (finishCurrent) {
            finish();
        }
    }

    /**
     * Same as {@link #launchActivityForResult(Intent, int)}.
     */
    public void launchForResult(Intent intent, int requestCode) {
        launchActivityForResult(intent, requestCode);
    }

    public void showAlertDialog(String message, @Nullable DialogInterface.OnClickListener listener) {
        if (DialogUtils.isActivityValid(this)) {
            DialogUtils.showAlertDialog(this, message, listener);
        }
    }

    /**
     * Shows the server's message of the error; an auth error logs the rider out.
     */
    public void showErrorDialog(APIError error, @Nullable DialogInterface.OnClickListener listener) {
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutUser(this, (AuthError) error);
            return;
        }
        if (!ConnectivityUtils.isConnected(this)) {
            DialogUtils.showConnectionError(this);
            return;
        }
        String message = error != null ? error.getMessage() : null;
        showAlertDialog(message == null || message.isEmpty() ? getString(R.string.error_server) : message, listener);
    }

    /**
     * Same as {@link #showErrorDialog(APIError, DialogInterface.OnClickListener)}.
     */
    public void showApiError(APIError error, @Nullable DialogInterface.OnClickListener listener) {
        showErrorDialog(error, listener);
    }

    /**
     * Same as {@link #showErrorDialog(APIError, DialogInterface.OnClickListener)}, logged.
     */
    public void handleApiError(APIError error, @Nullable DialogInterface.OnClickListener listener) {
        LOGGER.warning("API error on " + getClass().getSimpleName() + ": " + error);
        showErrorDialog(error, listener);
    }
}
