/*
 * Runs the launch screen. onCreate reads the launch extras (login flow, after-login marker,
 * profile deeplink, pending rider message) and adds a SplashAnimationFragment. It then either asks
 * for location permission on a fresh launch or goes straight to the subclass's
 * navigateAfterSplash. Subclasses can call openMapActivity, which builds the map intent from ride
 * state and deep-link extras, waits for a current location and passes the intent to
 * startActivityWhenReady. startTimestamp, set at the end of onCreate, holds every next activity or
 * screen back until the minimum splash time from getStartDelayMillis has passed. When the rider
 * must log in, proceedToNextScreen swaps in the welcome fragment or opens sign-up for a profile
 * deeplink.
 */
package via.rider.features.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import isleofman.rider.R;
import kotlin.jvm.functions.Function0;
import me.leolin.shortcutbadger.ShortcutBadger;

import via.rider.ViaRiderApplication;
import via.rider.activities.AuthErrorHandler;
import via.rider.activities.BaseActivity;
import via.rider.activities.RiderActivity;
import via.rider.activities.SignUpActivity;
import via.rider.analytics.logs.accessibility.AccessibilityAnalyticsLog;
import via.rider.analytics.logs.app.AppLaunchAnalyticsLog;
import via.rider.analytics.logs.authentication.AuthenticationAnalyticsLog;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.AnalyticsTracker;
import via.rider.components.DebugTapAction;
import via.rider.configurations.TemplatesConfigs;
import via.rider.features.settings.AboutLogoSettings;
import via.rider.fragments.RedesignFlags;
import via.rider.fragments.SplashAnimationFragment;
import via.rider.fragments.WelcomeFragment;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.PlatformConfigManager;
import via.rider.managers.SettingsManager;
import via.rider.model.MParticleLoginType;
import via.rider.model.ProfileDeeplink;
import via.rider.model.ProposalDeeplink;
import via.rider.model.RiderStatus;
import via.rider.repository.AuthErrorRepositoryEntryPoint;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.sdk.bridges.SdkBridge;
import via.rider.util.ActivityInitializer;
import via.rider.util.ClientUtil;
import via.rider.util.DialogUtils;
import via.rider.util.InboxBadgeUtil;
import via.rider.util.IntentUtils;
import via.rider.util.LocationProvider;
import via.rider.util.LocationUtils2;
import via.rider.util.PermissionsHelper;

/**
 * Abstract base: subclasses supply navigateAfterSplash, and the fields below carry launch state
 * between onCreate, the permission callbacks and openMapActivity.
 */
@Deprecated
@SuppressLint("CustomSplashScreen")
public abstract class SplashActivity extends BaseActivity {

    protected static final ViaLogger logger = ViaLogger.getLogger(SplashActivity.class);

    /**
     * Created in onCreate and left for subclasses to use.
     */
    protected UserHelpInfoRepository userHelpInfoRepository;
    /**
     * Receives only results with request code 2, which onRequestPermissionsResult forwards.
     */
    private PermissionsHelper permissionHelper = new PermissionsHelper();
    /**
     * Set from the "is_login" extra in onCreate and set to true once by startLoginSignUpActivity.
     * The about-logo lambda, onConnectionFailed and isFreshLaunch read it.
     */
    protected boolean isLoginFlow = false;
    /**
     * One WelcomeFragment instance, reused by every goToEducationalScreen call.
     */
    private WelcomeFragment educationFragment = new WelcomeFragment();
    /**
     * The fragment last placed in fragment_container; several methods check whether it is still an
     * attached SplashAnimationFragment.
     */
    private Fragment currentFragment;
    /**
     * Created in onCreate; disposeSubscriptions disposes and clears it in onDestroy.
     */
    private List<Disposable> disposables;
    /**
     * Taken from mainActionsRepository in onCreate and removed there, so the message is handed on
     * once, to the map intent.
     */
    private String messageToRider;
    /**
     * Wall-clock milliseconds marking the start of the splash; both delay calculations subtract it
     * from the current time.
     */
    private long startTimestamp;
    /**
     * Cancelled in onStop whenever it has been assigned.
     */
    private DebugTapAction onStopTaskA;
    private DebugTapAction onStopTaskB;
    /**
     * Forwarded as a string extra by openMapActivity, and only when a rider status is given.
     */
    protected RideStatus rideStatus;
    protected HeartBeatResponse initialHeartbeat;
    /**
     * Read by openMapActivity for the midpoint location and cleared there after each use.
     */
    protected RideInfo rideInfo = null;
    /**
     * Set only from the launch intent in onCreate. It is forwarded to sign-up or to the map, and
     * cleared after sign-up opens.
     */
    private ProfileDeeplink profileDeeplink;
    /**
     * Set to true in onCreate when the main actions repository reports a logout flow; read through
     * isLogout.
     */
    private boolean logoutFlag;
    /**
     * Chooses the minimum splash time: 1000 ms when true, 500 ms when false.
     */
    private boolean useLongDelay;
    /**
     * Copied from the after-login extra in onCreate. With isLoginFlow, it decides whether this
     * counts as a fresh launch.
     */
    private boolean isAfterLoginSplash = false;

    /**
     * Leaves the splash screen for the next activity.
     */
    protected abstract void navigateAfterSplash();

    /**
     * Ignores the request code and both permission lists and always calls the callback with null,
     * so the flow continues whether permission is granted or denied.
     */
    private static void notifyPermissionCallback(@NonNull ActionCallback callback, int requestCode, List<String> allowed_permissions, List<String> denied_permissions) {
        final Object unit = null;
        callback.call(unit);
    }

    /**
     * Runs from a Handler after the delay has passed. The activity may have started finishing in
     * the meantime, so it checks isFinishing first.
     */
    private void startActivityAfterDelayPassed(Intent intent) {
        if (isFinishing()) {
            logger.info("startActivityAfterDelayPassed not starting Activity, isFinishing=true");
            return;
        }
        logger.info("startActivityAfterDelayPassed startActivity, postDelayed. intent = " + intent.toString() + "; Extras: " + IntentUtils.extrasToString(intent));
        startActivity(intent);
    }

    private void startActivityWithLocation(Intent intent, Location location) {
        // Adds the fetched location to the intent, with the last known lat/lng passed alongside.
        intent = LocationUtils2.addLocationExtras(intent, location, RiderActivity.getLastKnownLatLng());

        // Still goes through the minimum-delay check, because the location may arrive before the
        // splash time is up.
        startActivityWhenReady(intent);
    }

    private void requestLocationPermissions(@NonNull ActionCallback callback) {
        logger.debug("HomeActivity : requestPermissions()");
        // Request code 2 must match the filter in onRequestPermissionsResult, or the helper never
        // gets the result and the callback never fires.
        permissionHelper.requestPermissions(this, 2, (requestCode, allowed_permissions, denied_permissions) ->
                notifyPermissionCallback(callback, requestCode, allowed_permissions, denied_permissions), PermissionsHelper.locationPermissions);
    }

    /**
     * return true unless the launch came directly after login or in the login flow
     */
    private boolean isFreshLaunch() {
        // For example, an "is_login" extra of true makes this false, so onCreate calls
        // navigateAfterSplash directly and requests no permission.
        return !isAfterLoginSplash && !isLoginFlow;
    }

    /**
     * Chains two animations: when the logo animation ends, the exit animation starts. Both its
     * cancel and its end lead to goToEducationalScreen, so the welcome screen appears either way.
     */
    private void showEducationScreenAfterAnimation() {

        logger.debug("showEducationScreenAfterViaAnimation()");

        SplashAnimationFragment fragment = findEducationalFragment();
        fragment.startLogoAnimation(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                SplashAnimationFragment f = findEducationalFragment();

                f.startExitAnimation(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        goToEducationalScreen();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        goToEducationalScreen();
                    }
                });
            }
        });
    }

    private void showEducationalScreenFromDeeplink() {
        logger.debug("showEducationalScreenAfterDeeplink()");
        // Opens sign-up with the deeplink and no IDM login, marked as entered from the welcome
        // screen.
        Intent loginActivityIntent = new Intent(this, SignUpActivity.class);
        loginActivityIntent.putExtra("is_idm_login_extra", false);
        loginActivityIntent.putExtra("profile_deeplink_extra", profileDeeplink);
        loginActivityIntent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen);
        launchActivity(loginActivityIntent);
        // Cleared so that later proceedToNextScreen calls take the normal path. The welcome screen
        // is then placed behind sign-up.
        profileDeeplink = null;
        goToEducationalScreen();
    }

    /**
     * Disposes all pending subscriptions.
     */
    private void disposeSubscriptions() {
        // Null until onCreate runs, so the method does nothing before that.
        if (disposables != null) {
            for (Disposable d : disposables) {
                if (!d.isDisposed()) {
                    d.dispose();
                }
            }

            // Cleared after disposing, so a repeated call finds nothing left.
            disposables.clear();
        }
    }

    private long getStartDelayMillis() {
        // Example: with the short delay and a start 200 ms ago, callers compute 500 - 200 = 300 ms
        // still to wait.
        return useLongDelay ? 1000L : 500L;
    }

    @Nullable
    private SplashAnimationFragment findEducationalFragment() {
        // Uses the same tag that onCreate passes when it adds the animation fragment. The result
        // is null if no fragment with that tag exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SplashAnimationFragment.getFragmentTag());

        return (SplashAnimationFragment) fragment;
    }

    private void goToEducationalScreen() {

        logger.debug("goToEducationalScreen()");
        // Clears the logout-flow mark, so a later onCreate does not set logoutFlag from it.
        mainActionsRepository.setInLogOutFlow(false);


        if (!isFinishing()) {

            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();

            // A shared transition from the animation fragment is prepared only outside the
            // redesign and only while that fragment is still attached. Otherwise the replace has
            // no custom transition.
            if (!RedesignFlags.isRedesignEnabled() && currentFragment != null && currentFragment instanceof SplashAnimationFragment && currentFragment.isAdded()) {

                logger.debug("updateFragmentTransaction");

                educationFragment.setupTransitions();
                tr = findEducationalFragment().prepareTransition(tr);
            }

            currentFragment = educationFragment;

            String fragmentName = educationFragment.getScreenName();

            // Tags the welcome fragment with its screen name, not with the animation fragment's
            // tag.
            tr.replace(R.id.fragment_container, currentFragment, fragmentName);

            // Rechecked, along with isDestroyed, right before commit. commitAllowingStateLoss does
            // not throw if state was already saved, and executePendingTransactions applies the
            // change at once.
            if (!isFinishing() && !isDestroyed()) {
                tr.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * return true if the splash was opened after a logout.
     *
     * @return the logout flag.
     */
    public boolean isLogout() {
        return logoutFlag;
    }

    /**
     * Resets the start time stamp.
     */
    public void resetStartTimestamp() {
        logger.debug("resetStartTimestamp()");
        startTimestamp = System.currentTimeMillis();
    }

    /**
     * Proceeds to the next screen - the sign up screen for a profile deeplink, otherwise the educational screen
     * or, in the redesign, the logo animation or the login flow.
     */
    public void proceedToNextScreen() {

        // A pending profile deeplink takes priority over every other branch.
        if (profileDeeplink != null) {
            showEducationalScreenFromDeeplink();
            return;
        }

        if (currentFragment != null && currentFragment instanceof SplashAnimationFragment && currentFragment.isAdded()) {

            // Redesign: with no stored credentials, the logo and exit animations play before the
            // welcome screen. With credentials, control goes to startLoginSignUpActivity, which
            // acts only while isLoginFlow is false.
            if (RedesignFlags.isRedesignEnabled()) {
                if (!credentialsRepository.getCredentials().isPresent()) {
                    showEducationScreenAfterAnimation();
                } else {
                    startLoginSignUpActivity();
                }
            } else {
                goToEducationalScreen();
            }

        } else {
            // Used when no attached animation fragment is current, for example after the welcome
            // fragment has already replaced it.
            goToEducationalScreen();
        }
    }

    protected void setEducationalScreenLoading(boolean show) {
        // Null-safe, because the animation fragment may not have been added.
        SplashAnimationFragment educationalFragment = findEducationalFragment();
        if (educationalFragment != null) {
            educationalFragment.setLoading(show);
        }
    }

    /**
     * Starts the activity if its time since the app opened is more than the min splash time.
     * Otherwise postpone intent.
     *
     * @param intent to start.
     */
    protected void startActivityWhenReady(@NonNull final Intent intent) {
        // if time since app opens is less than the min app opening time
        // postpone intent to min app opening time
        long now = System.currentTimeMillis();

        // Remaining splash time. Example: with a 500 ms delay, a start 800 ms ago gives -300, so
        // the activity starts now; a start 100 ms ago gives 400 ms of postponement.
        long duration = getStartDelayMillis() - (now - startTimestamp);

        // A result of exactly 0 takes the delayed branch with a 0 ms post.
        if (duration < 0) {
            if (!isFinishing()) {
                logger.info("startActivityAfterDelayPassed startActivity, intent = " + intent.toString() + "; Extras: " + IntentUtils.extrasToString(intent));
                startActivity(intent);
                // Turns off the transition animation. Only the immediate path does this;
                // startActivityAfterDelayPassed does not.
                overridePendingTransition(0, 0);

            }
        } else {

            logger.debug("MapActivity starting after " + duration + "ms delay");
            // The no-argument Handler posts to the looper of the calling thread.
            new Handler().postDelayed(() -> startActivityAfterDelayPassed(intent), duration);
        }
    }

    /**
     * Proceeds to the next screen once, with a timed delay.
     */
    public void startLoginSignUpActivity() {

        // One-shot guard: the first call sets isLoginFlow, and later calls do nothing.
        if (!isLoginFlow) {

            isLoginFlow = true;

            long now = System.currentTimeMillis();
            // Same remaining-time formula as startActivityWhenReady; a negative value proceeds at
            // once.
            long duration = getStartDelayMillis() - (now - startTimestamp);

            if (duration < 0) {
                logger.debug("startLoginSignUpActivity() - immediate");
                proceedToNextScreen();
            } else {
                logger.debug("startLoginSignUpActivity() - delayed by " + duration + "ms");
                new Handler().postDelayed(this::proceedToNextScreen, duration);
            }
        }
    }

    /**
     * kill set to false adds the no-internet extra. viaVanWaitingForDriver is forwarded only when
     * riderStatus is non-null.
     */
    protected void openMapActivity(@Nullable RiderStatus riderStatus, RideSupplier rideSupplier, boolean kill, boolean viaVanWaitingForDriver) {
        logger.debug("ViaRiderApplication, trying open MapActivity");

        Intent intent = new Intent(this, SettingsManager.getInstance(this).getMapActivityClass());
        // NEW_TASK with CLEAR_TASK removes this splash and everything else in the task once the
        // map opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Ride-related extras are added only when a rider status is known.
        if (Optional.ofNullable(riderStatus).isPresent()) {

            intent.putExtra("via.rider.activities.MapActivity.RIDER_STATUS_EXTRA", riderStatus.toString());
            intent.putExtra("isViaVanWaitingForDriver", viaVanWaitingForDriver);
            if (rideStatus != null) {
                intent.putExtra("via.rider.activities.MapActivity.RIDE_STATUS_EXTRA", rideStatus.toString());
            }
            // SEARCHING_FOR_DRIVER adds startFromSplash. ACCEPTED_RIDE instead logs a
            // launch-during-ride event.
            if (riderStatus.equals(RiderStatus.SEARCHING_FOR_DRIVER)) {
                intent.putExtra("startFromSplash", true);
            }
            if (riderStatus.equals(RiderStatus.ACCEPTED_RIDE)) {
                if (localRiderConfigurationRepository.isInboxEnabled()) {
                    int unreadAmount = InboxBadgeUtil.getUnreadMessagesCount();
                    // With the inbox on, "is_unread_msgs" is "Yes" for any count above 0. For
                    // example, 3 unread messages gives "Yes" and 0 gives "No".
                    AnalyticsLogger.logCustomProperty("Launched app during a ride", "is_unread_msgs", unreadAmount > 0 ? "Yes" : "No", MParticle.EventType.Other);
                    logger.debug("INBOX_CHECK, EVENT_LAUNCH_IN_RIDE = " + unreadAmount);
                } else {
                    AnalyticsLogger.logCustomEvent("Launched app during a ride");
                }
            }
        }

        if (!TextUtils.isEmpty(messageToRider)) {
            intent.putExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA", messageToRider);
        }

        if (!kill) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_START_NO_INTERNET", true);
        }

        if (rideSupplier != null) {
            intent.putExtra("rideSupplier", rideSupplier);
        }

        if (initialHeartbeat != null) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_INITIAL_HEARTBEAT", initialHeartbeat);
        }

        // Passes the SMS-sent flag on from the launch intent, false when it is absent.
        intent.putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", getIntent().getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false));

        // Needs the ride origin and the van's current lat/lng. The else branch covers every other
        // case, including a null rideInfo.
        if (rideInfo != null && rideInfo.getOrigin() != null && rideInfo.getVanInfo().getCurrentLocation() != null && rideInfo.getVanInfo().getCurrentLocation().getLatlng() != null) {

            LatLng startPoint = LocationUtils2.toLatLng(rideInfo.getOrigin().getLatlng());
            LatLng endPoint = LocationUtils2.toLatLng(rideInfo.getVanInfo().getCurrentLocation().getLatlng());

            if (startPoint != null && endPoint != null) {

                // Fraction 0.5 gives the point halfway along the great circle from the ride origin
                // to the van. If either converted point is null, no location extra is added.
                LatLng point = SphericalUtil.interpolate(startPoint, endPoint, 0.5);
                intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", point.latitude);
                intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", point.longitude);

                logger.debug("CHECK_CURRENT_LOCATION, put extra location_1: " + point.latitude + ", " + point.longitude);

            }


        } else {

            // Fallback: the last known rider location from RiderActivity.
            ViaLatLng point = RiderActivity.getLastKnownLatLng();
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", point.getLat());
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", point.getLng());

            logger.debug("CHECK_CURRENT_LOCATION, put extra location_2: " + point.getLat() + ", " + point.getLng());
        }

        // A proposal deeplink takes precedence over a "page" extra. Inside "page", promo_code
        // takes precedence over purchase_subscription_id.
        if (getIntent().hasExtra("proposal_deeplink_extra")) {
            ProposalDeeplink profile = getIntent().getParcelableExtra("proposal_deeplink_extra");
            intent.putExtra("proposal_deeplink_extra", profile);

        } else if (getIntent().hasExtra("page")) {

            intent.putExtra("page", getIntent().getStringExtra("page"));

            if (getIntent().hasExtra("promo_code")) {
                intent.putExtra("promo_code", getIntent().getStringExtra("promo_code"));
            } else if (getIntent().hasExtra("purchase_subscription_id")) {
                intent.putExtra("purchase_subscription_id", getIntent().getStringExtra("purchase_subscription_id"));
            }
        }

        if (getIntent().hasExtra("~campaign")) {
            intent.putExtra("~campaign", getIntent().getStringExtra("~campaign"));
        }

        // Cleared so that a later call uses the last known location unless rideInfo is set again.
        rideInfo = null;

        if (profileDeeplink != null) {
            intent.putExtra("profile_deeplink_extra", profileDeeplink);
        }

        // log the automatic login
        if (!isAfterLoginSplash && !isLoginFlow) {
            // Logs an automatic login only on a fresh launch, the same test as isFreshLaunch. The
            // mode is "kiosk" or the string "null".
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new AuthenticationAnalyticsLog(getAccessScreen(), MParticleLoginType.AUTO.getValue(), PlatformConfigManager.KioskModeConfig.isKioskModeEnabled() ? "kiosk" : "null"));
        }

        LocationProvider locationProvider = LocationProvider.getInstance();
        // The intent starts only after the location callback runs, and then only through the delay
        // check.
        locationProvider.requestCurrentLocation(location -> startActivityWithLocation(intent, location));
    }

    protected void refreshEducationalFragment() {
        // Refreshes only while the animation fragment is the current, attached fragment.
        if (currentFragment != null && currentFragment instanceof SplashAnimationFragment && currentFragment.isAdded()) {
            SplashAnimationFragment educationalFragment = findEducationalFragment();
            educationalFragment.refresh();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onRiderConfigurationLoaded(GetRiderConfigurationResponse response) {
        super.onRiderConfigurationLoaded(response);

        // Turns on the loading state once configuration arrives; onApiError turns it off.
        setEducationalScreenLoading(true);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult errorCode) {
        super.onConnectionFailed(errorCode);
        logger.error("onConnectionFailed()");

        // During the login flow, failures are only logged and no resolution is attempted.
        if (isLoginFlow) {
            return;
        }

        if (errorCode.hasResolution()) {

            try {

                // The result comes back with request code 9000, which onActivityResult here does
                // not handle.
                errorCode.startResolutionForResult(this, 9000);

            } catch (IntentSender.SendIntentException e) {
                logger.error("connection failed: " + e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the auto-deeplink request takes the same branch as the end of onCreate.
        if (requestCode == getResources().getInteger(R.integer.AutoDeeplinkRequestCode)) {
            if (isFreshLaunch()) {
                requestLocationPermissions(o -> continueAfterPermission(o));
            } else {
                navigateAfterSplash();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the initializer acts before the base activity sets up.
        ActivityInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // The lambda reads isLoginFlow each time it is invoked, so it sees later changes to the
        // flag.
        new AboutLogoSettings().attach(this, findViewById(R.id.about_logo), new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                return isLoginFlow;
            }
        });

        logger.debug("1CLICK_STEP2, onCreate() Splash");

        // Lays content out behind the system bars. Only the redesign sets fitsSystemWindows, which
        // pads llMain back inside them.
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        boolean isRedesign = RedesignFlags.isRedesignEnabled();
        findViewById(R.id.llMain).setFitsSystemWindows(isRedesign);

        disposables = new ArrayList<>();

        TemplatesConfigs templatesConfigs = PlatformConfigManager.getTemplatesConfigs();
        // The status bar colour is set only when the templates config supplies a background start
        // colour. The redesign uses that colour; otherwise the transparent resource is used.
        if (templatesConfigs != null && !TextUtils.isEmpty(templatesConfigs.getCommonConfigs().getBackgroundStartColor())) {
            getWindow().setStatusBarColor(isRedesign ? Color.parseColor(templatesConfigs.getCommonConfigs().getBackgroundStartColor()) : ContextCompat.getColor(this, R.color.transparent));
        }
        ViaRiderApplication.getInstance().getStartupManager().start();
        userHelpInfoRepository = new UserHelpInfoRepository(this);
        // hide inbox badge on Welcome and Login screens
        logger.debug("INBOX_CHECK_BADGE, Hide for starters, HomeActivity");
        // Sets the launcher badge count to 0.
        ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), 0);

        isLoginFlow = getIntent().getBooleanExtra("is_login", false);

        logger.debug("create login: " + isLoginFlow);
        if (mainActionsRepository.isInLogOutFlow()) {
            // Only ever set to true, here.
            logoutFlag = true;
        }

        AuthError e = AuthErrorRepositoryEntryPoint.getAuthErrorRepository().getAuthError();

        if (e != null) {
            // Any dialog button that triggers clearAuthError removes the stored error, so it is
            // not shown again.
            AuthErrorHandler.showAuthErrorDialog(this, e, SplashActivity::clearAuthError);
        }

        if (getIntent().hasExtra("profile_deeplink_extra")) {
            profileDeeplink = getIntent().getParcelableExtra("profile_deeplink_extra");
            // Removed from the intent after reading, so a later read of the intent does not find
            // it again.
            getIntent().removeExtra("profile_deeplink_extra");
        } else {
            profileDeeplink = null;
        }

        boolean loggedIn = credentialsRepository.getCredentials().isPresent();

        // Sending analytics event about app open
        AnalyticsTracker.getInstance(this).trackAnalyticsLog(new AppLaunchAnalyticsLog(loggedIn, getIntent()));

        if (AccessibilityUtils.isVoiceOverEnabled()) {
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new AccessibilityAnalyticsLog());
        }

        // take over a pending message for the rider
        String msg = mainActionsRepository.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            mainActionsRepository.removeMessage();
            messageToRider = msg;
        }

        if (getIntent().hasExtra("via.rider.features.splash.SplashActivity.IS_AFTER_LOGIN_EXTRA")) {
            // Changed only when the extra is present; otherwise it stays false.
            isAfterLoginSplash = getIntent().getBooleanExtra("via.rider.features.splash.SplashActivity.IS_AFTER_LOGIN_EXTRA", false);
        }

        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) {
                // On recreation the fragment manager restores the fragments. Returning here skips
                // everything below, including the timestamp reset and navigation.
                return;
            }

            if (!isFinishing()) {

                currentFragment = new SplashAnimationFragment();

                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.fragment_container, currentFragment, SplashAnimationFragment.getFragmentTag()).
                        commitAllowingStateLoss();

                // Applied at once, so findEducationalFragment can find it by tag straight away.
                getSupportFragmentManager().executePendingTransactions();
            }
        }

        // A launcher start into a task that already has a root closes this copy. finish() does not
        // return, so the rest of onCreate still runs, and later isFinishing checks see true.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            logger.debug("CHECK_PLAYSTORE, finish activity");
            finish();
        }

        // a proposal deep link needs a logged in rider:
        // drop it and show the login popup message
        if ((getIntent() != null) && !loggedIn && getIntent().hasExtra("proposal_deeplink_extra")) {
            getIntent().removeExtra("proposal_deeplink_extra");
            DialogUtils.showAlert(this, getResources().getString(R.string.deeplinking_proposal_login_msg));
        }

        new SdkBridge(this).sendClientInfo(ClientUtil.getClientInfo(this));

        // Reset after setup, so the minimum splash time is measured from this point.
        resetStartTimestamp();

        if (isLoginFlow) {
            // In the login flow the next screen is shown at once. isFreshLaunch is then false, so
            // navigateAfterSplash also runs.
            proceedToNextScreen();
        }

        if (isFreshLaunch()) {
            requestLocationPermissions(o -> continueAfterPermissionOnCreate(o));
        } else {
            navigateAfterSplash();
        }
    }

    /**
     * The callback value is always null and is ignored.
     */
    private void continueAfterPermissionOnCreate(Object o) {
        navigateAfterSplash();
    }

    /**
     * Signature matches a dialog click listener, so it can be passed as a method reference.
     */
    private static void clearAuthError(DialogInterface dialog, int which) {
        AuthErrorRepositoryEntryPoint.getAuthErrorRepository().setAuthError(null);
    }

    private void continueAfterPermission(Object o) {
        navigateAfterSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeSubscriptions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is removed before navigating, so the same intent does not trigger navigation
        // twice.
        if (intent.getBooleanExtra("call_get_city_param", false)) {
            logger.debug("onNewIntent call get city");
            intent.removeExtra("call_get_city_param");
            navigateAfterSplash();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2, used by requestLocationPermissions, is passed to the helper.
        if (requestCode == 2) {
            this.permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Either task may be unassigned, hence the null checks.
        if (this.onStopTaskA != null) {
            this.onStopTaskA.cancel();
        }
        if (this.onStopTaskB != null) {
            this.onStopTaskB.cancel();
        }
    }

    @Override
    public void onApiError(APIError error) {
        super.onApiError(error);
        // Turns off the loading state that onRiderConfigurationLoaded turned on.
        setEducationalScreenLoading(false);
    }
}
