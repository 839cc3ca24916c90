/*
 * Application object that, in onCreate, sets up logging, repositories, networking, chat,
 * localisation, analytics and crash handling, and builds one shared Google location client. It
 * observes its own activity lifecycle: it counts started activities into a state flow, and a flag
 * set by the UI-hidden memory trim is consumed on the next resume to log the launch source.
 * Activities implementing GoogleApiListener are kept in a map keyed by simple class name; a
 * registration while disconnected triggers connect, connection results go to every listener, and 5
 * seconds after an unregister the client is disconnected if the map is empty then.
 */
package via.rider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.startup.AppInitializer;

import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.interfaces.IForterSDK;
import com.forter.mobile.fortersdk.models.TrackType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumPushService;
import com.leanplum.annotations.Parser;
import com.leanplum.internal.Operation;
import com.lokalise.sdk.Lokalise;
import com.lokalise.sdk.LokaliseResources;
import com.pelvevan.design_system.DesignSystem;
import com.pelvevan.frame_rate_detector.FrameRateDetector;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.smooch.core.InitializationStatus;
import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;

import isleofman.rider.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.danlew.android.joda.JodaTimeInitializer;

import org.jetbrains.annotations.NotNull;

import via.rider.account.data_manager.AccountStore;
import via.rider.activities.MapActivity;
import via.rider.analytics.AnalyticsFactory;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.logs.app.AppSourceLog;
import via.rider.analytics.usecase.InitMParticleUseCase;
import via.rider.analytics.usecase.PackageNameUseCase;
import via.rider.analytics.usecase.SessionUseCase;
import via.rider.components.CrashReporter;
import via.rider.databinding.DataBindingComponent2;
import via.rider.design_system.DesignSystemProvider;
import via.rider.eventbus.BusProvider;
import via.rider.eventbus.EventBusImpl;
import via.rider.eventbus.event.ChatInitializedEvent;
import via.rider.exception.ExceptionListener;
import via.rider.features.consent_manager.usecase.RegisterConsentStatusUseCase;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.module.ServiceAreaDelegate;
import via.rider.features.service_area.module.ServiceAreaMapperModule;
import via.rider.features.service_area.module.ServiceAreaUpdater;
import via.rider.features.service_area.usecase.PolygonsUseCase;
import via.rider.frame_rate.FrameRateConfig;
import via.rider.frontend.NetworkInitializer;
import via.rider.infra.ViaInfra;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.DefaultViaLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.logging.ViaLoggingModule;
import via.rider.infra.utils.ActivityUtil;
import via.rider.managers.PlatformConfigManager;
import via.rider.managers.StartupManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.RepositoryManager;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.TripStateMachine;
import via.rider.util.AppInitHelper;
import via.rider.util.AppStartupHelper;
import via.rider.util.ClientUtil;
import via.rider.util.ComponentCallbacksAdapter;
import via.rider.util.CurrencyFormatter;
import via.rider.util.DebugFlags;
import via.rider.util.InboxBadgeUtil;
import via.rider.util.LeanplumCustomizer;
import via.rider.util.PlaceDetailsFetcher;
import via.rider.util.PlayServicesChecker;
import via.rider.util.leanplum.LeanplumVariablesWorker;

public class ViaRiderApplication extends ViaRiderBaseApplication implements Application.ActivityLifecycleCallbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private boolean activeTrip;
    private via.rider.analytics.usecase.AnalyticsConsentUseCase analyticsConsent = new via.rider.analytics.usecase.AnalyticsConsentUseCase();
    protected via.rider.managers.SettingsManager featureManager;
    /**
     * Set true when the UI is hidden and cleared on the next resume or when a MapActivity is
     * destroyed; while true, the next resumed activity logs its launch source and forces a
     * Leanplum content update.
     */
    private boolean returnedFromBackground;
    private via.rider.features.service_area.module.ServiceAreaDelegate serviceAreaDelegate;
    private via.rider.features.service_area.module.ServiceAreaUpdater serviceAreaUpdater;
    private ViaLogger logger = null;
    private GoogleApiClient googleApiClient = null;
    /**
     * Stays null until onCreate creates it, so register, unregister and connection fan-out do
     * nothing with listeners before then.
     */
    private Map<String, via.rider.interfaces.GoogleApiListener> activityListeners = null;
    /**
     * Created on the first getEventBus call, after which every caller gets the same bus.
     */
    private via.rider.eventbus.BusProvider eventBus = null;
    private final StartupManager startupManager = new StartupManager();
    private via.rider.model.RiderModel riderModel = null;
    /**
     * Tracks the last connection outcome: true only after onConnected, false after connect,
     * disconnect, suspension or failure.
     */
    private boolean locationClientConnected = false;
    private boolean appInBackground = false;
    private boolean consentAccepted = false;
    private boolean unreadInbox = false;
    /**
     * Non-null only when Lokalise was set up in onCreate; getLocalizedResources falls back to the
     * standard resources otherwise.
     */
    private Resources lokaliseResources = null;
    /**
     * Holds null until the first activity start, then mirrors startedActivityCount after each
     * start and stop.
     */
    private MutableStateFlow<Integer> startedCountFlow = StateFlowKt.MutableStateFlow(null);
    /**
     * Incremented on start and decremented on stop, so it equals the activities started but not
     * yet stopped; for example A started, B started, A stopped gives 1.
     */
    private int startedActivityCount = 0;
    private via.rider.analytics.usecase.AnalyticsToggleUseCase analyticsToggle = new via.rider.analytics.usecase.AnalyticsToggleUseCase();
    /**
     * Assigned at the very top of onCreate, so getInstance returns null before that point.
     */
    private static ViaRiderApplication instance = null;
    private RepositoryManager repositoryManager = null;
    private via.rider.analytics.AnalyticsFactory analytics = null;
    /**
     * These protected fields are dereferenced in onCreate right after super.onCreate(), so they
     * must be non-null by the time that call returns.
     */
    protected LocalRiderConfigurationRepository riderConfigurationRepository;
    protected LocalFeatureToggleRepository featureToggleRepository;
    protected via.rider.features.payments.PaymentApplicationInitializer paymentsInitializer;
    protected via.rider.frontend.interceptors.RequestInterceptor userAgentInterceptor;
    protected RiderConsentStatusRepository consentStatusRepository;
    protected via.rider.analytics.usecase.AnalyticsUseCase trackingUseCase;
    protected RegisterConsentStatusUseCase registerConsentStatusUseCase;

    static {
        // Runs once at class load, ahead of any layout inflation, so AppCompat can load vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Chat is set up only when the credentials hold a non-empty account key; otherwise nothing is
     * initialised and no ChatInitializedEvent is ever posted. The log reports only whether the key
     * exists, not the key itself.
     */
    public void initSmoochChat() {
        String sunshineChatAccountKey = RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatAccountKey();
        getLogger(this).debug("initSmoochChat chatAccountKey present:" + !TextUtils.isEmpty(sunshineChatAccountKey));
        if (!TextUtils.isEmpty(sunshineChatAccountKey)) {
            Settings settings = new Settings(sunshineChatAccountKey);
            settings.setFileProviderAuthorities("isleofman.rider.fileprovider");
            // Initialisation is asynchronous; its result arrives in onSmoochInit.
            Smooch.init(this, settings, response -> onSmoochInit(response));
        }
    }

    /**
     * Forwards the FCM token only when the task succeeded with a non-null result; failures are
     * handled by handleFcmTokenError through the separate failure listener.
     */
    private void handleFcmToken(Task<String> token) {
        if (token.isSuccessful() && token.getResult() != null) {
            getLogger(this).debug("Chat: Token received");
            Smooch.setFirebaseCloudMessagingToken(token.getResult());
        }
    }

    private void handleFcmTokenError(Exception e) {
        getLogger(this).error("Chat: Can't get token", e);
        // Falls back to the push token stored in the credentials repository so the chat SDK still
        // gets a token.
        Smooch.setFirebaseCloudMessagingToken(RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatPushToken());
    }

    private void onSmoochInit(SmoochCallback.Response response) {
        getLogger(this).debug("Init Smooch chat callback returned");
        // On success the chat-ready event is posted before the token request starts, so push token
        // delivery happens later and independently of that event.
        if (response.getData() == InitializationStatus.SUCCESS) {
            getLogger(this).debug("Init success Smooch chat");
            getEventBus().post(new ChatInitializedEvent());
            // Completion handles the success path, while the failure listener supplies the stored
            // token instead.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> handleFcmToken(task))
                    .addOnFailureListener(exception -> handleFcmTokenError(exception));
            return;
        }
        getLogger(this).error("Failed to init Smooch chat");
    }

    /**
     * Runs as a coroutine launched from onCreate, so it proceeds alongside the rest of startup;
     * nothing happens when the platform config has Leanplum disabled.
     */
    private Object initLeanplum(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (PlatformConfigManager.FrameworksConfig.isLeanplumEnabled()) {
            Leanplum.setApplicationContext(this);
            Parser.parseVariables(this);
            LeanplumPushService.setCustomizer(new LeanplumCustomizer());
            LeanplumVariablesWorker.getInstance().startLoading();
            Leanplum.enableVerboseLoggingInDevelopmentMode();
            Leanplum.addStartResponseHandler(new LeanplumStartResponseHandler(this));
            Leanplum.getInbox().addChangedHandler(new InboxChangedHandler(this));
            // start comes last so the start response handler and inbox change handler registered
            // above are already in place when Leanplum starts.
            Leanplum.start(this);
        }
        return null;
    }

    /**
     * Only when the Forter toggle is on: initialises the SDK with the site id resource and the
     * device id, hooks the SDK's own lifecycle callbacks so it sees activity changes, and records
     * an app-active action.
     */
    private Object initForter(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (this.featureToggleRepository.isForterSdkEnabled()) {
            IForterSDK forter = ForterSDK.getInstance();
            forter.init(this, getString(R.string.string_forter_site_id_live), ClientUtil.getDeviceId(this));
            registerActivityLifecycleCallbacks(forter.getActivityLifecycleCallbacks());
            forter.trackAction(TrackType.APP_ACTIVE);
        }
        return null;
    }

    /**
     * Sets the launcher badge to zero through ShortcutBadger, using the static instance as
     * context.
     */
    private static void resetBadgeCount() {
        ShortcutBadger.applyCount(getInstance(), 0);
    }

    /**
     * Clears the badge on the UI thread when no credentials are stored; variable parsing for this
     * class runs in both cases.
     */
    private Object removeInboxBadge(CredentialsRepository credentialsRepository, CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (!credentialsRepository.getCredentials().isPresent()) {
            getLogger(this).debug("INBOX_CHECK, APPLICATION unread remove");
            Operation.runOnUiThread(() -> resetBadgeCount());
        }
        Parser.parseVariablesForClasses(getClass());
        return null;
    }

    /**
     * Applies a consent change to both analytics use cases, the toggle first and then the consent
     * use case.
     */
    private void onAnalyticsConsentChanged(Boolean consent) {
        this.analyticsToggle.execute(consent);
        this.analyticsConsent.execute(this, consent);
    }

    /**
     * Passed as a lambda to InitMParticleUseCase; registers a consent listener whose values feed
     * onAnalyticsConsentChanged, and returns Unit.INSTANCE to fit the Kotlin function type it is
     * passed as.
     */
    private Unit observeConsentStatus() {
        this.registerConsentStatusUseCase.execute(consent -> {
            onAnalyticsConsentChanged(consent);
            return null;
        });
        return Unit.INSTANCE;
    }

    /**
     * UndeliverableException wraps errors that RxJava could not hand to a consumer because the
     * stream had already ended or been disposed; these are only logged so they do not crash the
     * app, while any other error is passed to the current thread's uncaught exception handler.
     */
    private static void handleRxError(Throwable e) throws Exception {
        if (e instanceof UndeliverableException) {
            ExceptionHandlerWrapper.getInstance().logException(e);
            return;
        }
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler falls back to the thread group and returns null only
        // for a terminated thread, so the call below is normally made.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(currentThread, e);
        }
    }

    /**
     * Runs 5 seconds after an unregister and disconnects only if no listener has registered in the
     * meantime, so quick activity transitions keep the client connected.
     */
    private void disconnectIfNoListeners() {
        Map<String, via.rider.interfaces.GoogleApiListener> map = this.activityListeners;
        if (map != null && map.isEmpty()) {
            disconnectApiClient();
        }
    }

    /**
     * Static accessors let InboxChangedHandler and the anonymous callbacks in onCreate reach
     * private fields.
     */
    static ViaLogger getLogger(ViaRiderApplication app) {
        return app.logger;
    }

    static void setReturnedFromBackground(ViaRiderApplication app, boolean z) {
        app.returnedFromBackground = z;
    }

    /**
     * Disconnects only a connected client, but always clears the connected flag, even when the
     * client was still connecting.
     */
    private void disconnectApiClient() {
        this.logger.debug("GoogleApiClient: disconnectApiClient()");
        GoogleApiClient googleApiClient = this.googleApiClient;
        if (googleApiClient != null && googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
        this.locationClientConnected = false;
    }

    public boolean isUnreadInbox() {
        return this.unreadInbox;
    }

    public static ViaRiderApplication getInstance() {
        return instance;
    }

    public via.rider.model.RiderModel getRiderModel() {
        // Created on first call rather than in onCreate.
        if (this.riderModel == null) {
            this.riderModel = new via.rider.model.RiderModel();
        }
        return this.riderModel;
    }

    public void resetTripState() {
        TripStateMachine.reset();
    }

    public boolean isAppInBackground() {
        return this.appInBackground;
    }

    public boolean isActiveTrip() {
        return this.activeTrip;
    }

    public boolean isConsentAccepted() {
        return this.consentAccepted;
    }

    /**
     * Logs each input for diagnosis, then reports connected only when the last callback was
     * onConnected, a client exists and Play Services are available; an availability check that
     * fails makes it false even with a live connection.
     */
    public boolean isLocationClientConnected() {
        ViaLogger viaLoggerLogger = this.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("double dropoff pin investigation: isLocationClientConnected: mIsLocationClientConnected=");
        sb.append(
           this.locationClientConnected);
        sb.append(" (mGoogleApiClient != null)=");
        sb.append(this.googleApiClient != null);
        sb.append(" GoogleApiAvailability..getInstance().isGooglePlayServicesAvailable(this) = ");
        sb.append(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this));
        viaLoggerLogger.debug(sb.toString());
        return this.locationClientConnected && this.googleApiClient != null && PlayServicesChecker.isAvailable(this);
    }

    /**
     * Called from onCreate to initialise the place details fetcher singleton.
     */
    protected void initServiceHelpers() {
        PlaceDetailsFetcher placeDetails = PlaceDetailsFetcher.getInstance(this);
        placeDetails.init();
    }

    /**
     * Listeners are keyed by simple class name. An instance removes the entry only while the entry
     * still holds that instance.
     */
    public void unregisterActivityListener(ContextWrapper contextWrapper) {
        if (contextWrapper instanceof via.rider.interfaces.GoogleApiListener) {
            Map<String, via.rider.interfaces.GoogleApiListener> map = this.activityListeners;
            if (map != null) {
                String key = contextWrapper.getClass().getSimpleName();
                if (map.get(key) == contextWrapper) {
                    map.remove(key);
                }
            }
        }
        // The delayed check is scheduled even for activities that are not listeners or when
        // nothing was removed; it reads the map again after 5000 ms.
        ActivityUtil.scheduleOnMainThread(() -> disconnectIfNoListeners(), 5000L);
    }

    public boolean isLokaliseEnabled() {
        // All three must hold: the platform flag, plus token and project id string resources
        // looked up by name; a missing or empty resource disables Lokalise.
        return PlatformConfigManager.FrameworksConfig.isLokaliseEnabled() && (!TextUtils.isEmpty(CurrencyFormatter.getStringByName(this, "string_lokalize_sdk_token")) && !TextUtils.isEmpty(CurrencyFormatter.getStringByName(this, "string_lokalize_project_id")));
    }

    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public void setActiveTrip(boolean isActiveTrip) {
        this.activeTrip = isActiveTrip;
    }

    public void setConsentAccepted(boolean consentAccepted) {
        this.consentAccepted = consentAccepted;
    }

    public void setUnreadInbox(boolean unreadInbox) {
        this.unreadInbox = unreadInbox;
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.logger.debug("ActivityLifecycle: onActivityCreated(): " + activity.getClass().getSimpleName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Destroying a MapActivity clears the pending background flag, so the next resumed
        // activity does not log a source.
        if (activity instanceof MapActivity) {
            this.returnedFromBackground = false;
        }
        this.logger.debug("ActivityLifecycle: onActivityDestroyed(): " + activity.getClass().getSimpleName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        this.logger.debug("ActivityLifecycle: onActivityPaused(): " + activity.getClass().getSimpleName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        this.logger.debug("ActivityLifecycle: onActivityResumed(): " + activity.getClass().getSimpleName());
        this.logger.debug("ActivityLifecycle: onActivityResumed()  activity.getIntent().hasExtraMPARTICLE_PARAM_SOURCE : " + activity.getIntent().hasExtra("source"));
        // Only the first resume after the UI was hidden logs the launch source from the intent's
        // source extra, which may be null, and refreshes Leanplum content; clearing the flag makes
        // later resumes skip this.
        if (this.returnedFromBackground) {
            String stringExtra = activity.getIntent().getStringExtra("source");
            AnalyticsTracker.getInstance(this).trackAnalyticsLog(new AppSourceLog(stringExtra));
            this.returnedFromBackground = false;
            this.logger.debug("INBOX_CHECK, from background");
            Leanplum.forceContentUpdate();
        }
        // Each resume registers the activity again, replacing any earlier entry of the same class
        // and connecting the client if it is not connected.
        registerActivityListener(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.logger.debug("ActivityLifecycle: onActivitySaveInstanceState(): " + activity.getClass().getSimpleName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        this.logger.debug("ActivityLifecycle: onActivityStarted(): " + activity.getClass().getSimpleName());
        // The count lives in a plain int and is mirrored into the flow so collectors see each
        // change; a change from 0 to 1 marks the first started activity.
        MutableStateFlow<Integer> countFlow = this.startedCountFlow;
        int count = this.startedActivityCount + 1;
        this.startedActivityCount = count;
        countFlow.setValue(Integer.valueOf(count));
        // An activity started while the client is already connected missed the original callback,
        // so it gets onApiClientConnected with a null bundle here.
        if (isLocationClientConnected() && (activity instanceof via.rider.interfaces.GoogleApiListener)) {
            ((via.rider.interfaces.GoogleApiListener) activity).onApiClientConnected(null);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        this.logger.debug("ActivityLifecycle: onActivityStopped(): " + activity.getClass().getSimpleName());
        // Pre-decrement keeps the int and the flow equal; listener removal happens on stop, not on
        // destroy.
        this.startedCountFlow.setValue(Integer.valueOf(--this.startedActivityCount));
        unregisterActivityListener(activity);
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnected(@Nullable Bundle bundle) {
        this.logger.debug("GoogleApiClient: onConnected()");
        // Every registered listener receives the connection bundle; activities that start
        // afterwards are told in onActivityStarted instead.
        this.locationClientConnected = true;
        Map<String, via.rider.interfaces.GoogleApiListener> map = this.activityListeners;
        if (map != null && !map.isEmpty()) {
            for (via.rider.interfaces.GoogleApiListener googleApiListener : this.activityListeners.values()) {
                googleApiListener.onApiClientConnected(bundle);
            }
        }
    }

    /**
     * The activity is put in the map before the connect decision, so the first listener itself
     * makes the map non-empty and triggers connect.
     */
    public void registerActivityListener(ContextWrapper contextWrapper) {
        if (contextWrapper instanceof via.rider.interfaces.GoogleApiListener) {
            Map<String, via.rider.interfaces.GoogleApiListener> map = this.activityListeners;
            if (map != null) {
                map.put(contextWrapper.getClass().getSimpleName(), (via.rider.interfaces.GoogleApiListener) contextWrapper);
            }
        }
        // This check also writes the diagnostic log line from isLocationClientConnected.
        if (!isLocationClientConnected()) {
            Map<String, via.rider.interfaces.GoogleApiListener> map2 = this.activityListeners;
            if (map2 != null && !map2.isEmpty()) {
                connectApiClient();
            }
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.logger.error("GoogleApiClient: onConnectionFailed()");
        // Listeners learn of the failure, but no retry starts here; the next registration while
        // disconnected calls connect again.
        this.locationClientConnected = false;
        Map<String, via.rider.interfaces.GoogleApiListener> map = this.activityListeners;
        if (map != null && !map.isEmpty()) {
            for (via.rider.interfaces.GoogleApiListener googleApiListener : this.activityListeners.values()) {
                googleApiListener.onApiClientConnectionFailed(connectionResult);
            }
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int reason) {
        this.logger.debug("GoogleApiClient: onConnectionSuspended()");
        // Only clears the flag; listeners are not notified of a suspension.
        this.locationClientConnected = false;
    }

    @Override // android.app.Application
    @SuppressLint({"MParticleInitialization"})
    public void onCreate() {
        // Set before super.onCreate so code run from there can already use getInstance.
        instance = this;
        super.onCreate();
        this.paymentsInitializer.init(this);
        DesignSystem.init(new DesignSystemProvider());
        FrameRateDetector.init(new FrameRateConfig());
        final ViaLoggingModule viaLoggingModule = new ViaLoggingModule(DefaultViaLogger.class, "RiderLogger ");
        // ViaInfra is started before the logger field is fetched, and that field is used by every
        // lifecycle callback registered further down.
        ViaInfra.start(this, viaLoggingModule);
        FirebaseApp.initializeApp(this);
        this.logger = ViaLogger.getLogger(ViaRiderApplication.class);
        if (DebugFlags.isDebug()) {
            ViaLogger.initDebugLogger();
        }
        ViaLogger.initFileLogger(getInstance());
        final CoroutineScope scope = GlobalScope.INSTANCE;
        RepositoriesContainer repositoriesContainer = RepositoriesContainer.getInstance();
        // The container is initialised before anything reads repositories from it, including the
        // service area setup and the credentials used below.
        repositoriesContainer.init(this);
        this.repositoryManager = new RepositoryManager(this);
        ServiceAreaDelegate serviceAreaDelegate = ServiceAreaDelegate.create(PolygonsUpdateDelegateModule.providePolygonsUpdateDelegate(), repositoriesContainer.getCityRepository(), new PolygonsUseCase(PolygonsUpdateDelegateModule.providePolygonsUpdateDelegate()));
        this.serviceAreaDelegate = serviceAreaDelegate;
        this.serviceAreaUpdater = new ServiceAreaUpdater(PolygonsUpdateDelegateModule.providePolygonsUpdateDelegate(), repositoriesContainer.getManualSelectionOptionsRepository(), ServiceAreaMapperModule.provideServiceAreaMapper(), serviceAreaDelegate);
        // With false, defaults are written only if this method has not run before, so values the
        // rider already set are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Hands the injected user agent interceptor to the network stack.
        NetworkInitializer.initNetwork(this, false, this.userAgentInterceptor);
        final CredentialsRepository credentialsRepository = repositoriesContainer.getCredentialsRepository();
        initSmoochChat();
        // setReplaceAll(true) makes EmojiCompat render every emoji, not only those the system font
        // lacks, and the span indicator stays off.
        EmojiCompat.init(new BundledEmojiCompatConfig(this).setReplaceAll(true).setEmojiSpanIndicatorEnabled(false));
        if (isLokaliseEnabled()) {
            Lokalise.init(this, CurrencyFormatter.getStringByName(this, "string_lokalize_sdk_token"), CurrencyFormatter.getStringByName(this, "string_lokalize_project_id"));
            Lokalise.updateTranslations();
            // The Lokalise resources are reached only through getLocalizedResources; getResources
            // itself is unchanged.
            this.lokaliseResources = new LokaliseResources(instance);
        }
        registerComponentCallbacks(new ComponentCallbacksAdapter() {
            @Override // android.content.ComponentCallbacks2
            public void onTrimMemory(int level) {
                // TRIM_MEMORY_UI_HIDDEN: the app's UI is no longer visible
                if (level == 20) {
                    ViaRiderApplication.setReturnedFromBackground(ViaRiderApplication.this, true);
                }
            }
        });
        initServiceHelpers();
        // Registered on the main thread during onCreate, so no activity callback can run until
        // onCreate returns and the listener map below exists.
        registerActivityLifecycleCallbacks(this);
        // GlobalScope with an empty context runs on the default dispatcher, so Leanplum setup
        // overlaps the rest of onCreate and may finish after it.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> initLeanplum(coroutineScope, continuation));
        InboxBadgeUtil.init(this.riderConfigurationRepository);
        DataBindingUtil.setDefaultComponent(new DataBindingComponent2());
        AppInitializer.getInstance(this).initializeComponent(JodaTimeInitializer.class);
        // Until these two lines run, the register, unregister and connect helpers see null and do
        // nothing.
        this.activityListeners = new HashMap();
        this.googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // Forter setup and badge removal also run concurrently in GlobalScope, with no fixed order
        // among the three launched coroutines.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> initForter(coroutineScope, continuation));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> removeInboxBadge(credentialsRepository, coroutineScope, continuation));
        // The consent observer is passed as a lambda, so InitMParticleUseCase decides when consent
        // listening starts.
        this.analytics = new AnalyticsFactory(this, new InitMParticleUseCase(AccountStore.get(), credentialsRepository, new LoginEmailRepository(this), getEventBus(), this.trackingUseCase, () -> observeConsentStatus()), new SessionUseCase(this.consentStatusRepository), new PackageNameUseCase(getPackageName()));
        ExceptionHandlerWrapper exceptionHandlerWrapperInstance = ExceptionHandlerWrapper.getInstance();
        exceptionHandlerWrapperInstance.addListener(new ExceptionListener());
        exceptionHandlerWrapperInstance.initHandler(this);
        // Set after the wrapper's initHandler, so if that call also installed a default handler,
        // CrashReporter replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        registerReceiver(new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                String country = Locale.getDefault().getCountry();
                ViaRiderApplication.getLogger(ViaRiderApplication.this).info("Locale changed to: " + country);
                AppStartupHelper.onLocaleChanged(context);
            }
        }, new IntentFilter("android.intent.action.LOCALE_CHANGED"), 4);
        AppInitHelper.init();
        // The trip state machine is reset on each process start.
        resetTripState();
        // Installed last, so RxJava errors raised earlier in onCreate get RxJava's default
        // handling.
        RxJavaPlugins.setErrorHandler(e -> handleRxError(e));
    }

    public void connectApiClient() {
        this.logger.debug("GoogleApiClient: connectApiClient()");
        GoogleApiClient googleApiClient = this.googleApiClient;
        // Connects only when the client is idle; the flag stays false until onConnected sets it.
        if (googleApiClient != null && !googleApiClient.isConnected() && !this.googleApiClient.isConnecting()) {
            this.googleApiClient.connect();
            this.locationClientConnected = false;
        }
    }

    public AnalyticsFactory getAnalytics() {
        return this.analytics;
    }

    public StartupManager getStartupManager() {
        return startupManager;
    }

    public BusProvider getEventBus() {
        if (this.eventBus == null) {
            this.eventBus = new EventBusImpl();
        }
        return this.eventBus;
    }

    public ExceptionHandlerWrapper getExceptionHandler() {
        return ExceptionHandlerWrapper.getInstance();
    }

    public Resources getLocalizedResources() {
        // Returns Lokalise-backed resources when Lokalise was set up, otherwise the standard ones.
        Resources resources = this.lokaliseResources;
        return resources != null ? resources : super.getResources();
    }

    @NotNull
    public ServiceAreaUpdater getServiceAreaHelper() {
        return this.serviceAreaUpdater;
    }

    @Deprecated
    public RepositoryManager getRepositoryManager() {
        return this.repositoryManager;
    }
}
