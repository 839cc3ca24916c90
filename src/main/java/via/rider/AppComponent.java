/*
 * Acts as the app-wide injector: the application and each activity hand themselves to it, and it
 * fills their fields through the members injectors. Bindings kept as singletons go through
 * single(), which holds one object per bound class for the life of this component. The other
 * accessors build a fresh object on every call. Module objects are created once with the component
 * and passed to every factory. Most bindings are assembled by calling other accessors, so one
 * request can build a whole chain of dependencies. Activity components reuse the app singletons
 * and add a per-activity payment provider.
 */
package via.rider;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import via.rider.account.data_manager.AccountRepository;
import via.rider.account.data_manager.AccountStore;
import via.rider.account.data_manager.AccountStoreProvider;
import via.rider.activities.BaseActivity;
import via.rider.activities.BaseMapActivity;
import via.rider.components.passengers.ExtraPassengersViewModel;
import via.rider.activities.BasePaymentMethodsActivity;
import via.rider.activities.EditPaymentMethodsActivity;
import via.rider.activities.EditPaymentMethodsMembersInjector;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.EnterVerificationMembersInjector;
import via.rider.activities.LoggedInActivityMembersInjector;
import via.rider.activities.LoginActivity;
import via.rider.activities.LoginActivityMembersInjector;
import via.rider.activities.MapActivity;
import via.rider.activities.MapActivityKt;
import via.rider.activities.MapActivityKtMembersInjector;
import via.rider.activities.MapActivityMembersInjector;
import via.rider.activities.MapActivityMembersInjector2;
import via.rider.activities.PaymentMethodsActivityMembersInjector;
import via.rider.activities.ProfileActivity;
import via.rider.activities.ProfileActivityMembersInjector;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.RideCreditMembersInjector;
import via.rider.activities.RiderActivity;
import via.rider.activities.SignUpActivity;
import via.rider.activities.SignUpActivityMembersInjector;
import via.rider.activities.StreetViewActivity;
import via.rider.activities.StreetViewMembersInjector;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.ViaPassMembersInjector;
import via.rider.activities.multileg.MultiLegRepository;
import via.rider.activities.multileg.MultilegRouteActivity;
import via.rider.activities.multileg.TripDetailsViewModel;
import via.rider.activities.nextrides.MyNextJourneysActivity;
import via.rider.activities.nextrides.MyNextJourneysActivityMembersInjector;
import via.rider.activities.nextrides.NextRidesViewModel;
import via.rider.activities.searchingfordriver.SearchingForDriverActivity;
import via.rider.activities.searchingfordriver.SearchingForDriverActivityMembersInjector;
import via.rider.activities.searchingfordriver.SearchingForDriverViewModel;
import via.rider.activities.searchingfordriver.di.SearchingForDriverModule;
import via.rider.activities.searchingfordriver.di.SearchingForDriverUseCaseFactory;
import via.rider.activities.support.BaseSupportActivity;
import via.rider.analytics.AnalyticsTracker;
import via.rider.components.timepicker.TimePickerEntryPoint;
import via.rider.features.authentication.AuthenticationClient;
import via.rider.features.authentication.login.LoginInteractor;
import via.rider.features.booking_flow.BookingFlowNavigator;
import via.rider.features.booking_flow.di.BookingFlowModule;
import via.rider.features.booking_flow.di.BookingFlowNavigatorFactory;
import via.rider.features.city.CityManager;
import via.rider.features.common.StateMachineDrawerAdapter;
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.accessibility.di.AccessibilityHelperFactory;
import via.rider.features.common.accessibility.di.AccessibilityModule;
import via.rider.features.common.drawer.AnnouncementDisplayer;
import via.rider.features.common.drawer.di.DrawerFactory;
import via.rider.features.common.drawer.di.DrawerRouterEntryPoint;
import via.rider.features.common.drawer.di.DrawerRouterModule;
import via.rider.features.common.repository.CityRepository;
import via.rider.features.common.repository.FeatureTogglesRepository;
import via.rider.features.common.repository.RiderConfigurationRepository;
import via.rider.features.common.repository.RiderConfigurationRepositoryEntryPoint;
import via.rider.features.common.use_case.CommonUseCase;
import via.rider.features.consent_manager.ConsentManagerModule;
import via.rider.features.consent_manager.RegisterConsentStatusUseCaseFactory;
import via.rider.features.consent_manager.RiderConsentStatusRepositoryFactory;
import via.rider.features.delete_account.repository.AccountDeletionRepository;
import via.rider.features.dialog.DialogManager;
import via.rider.features.dialogs.CommonUseCaseFactory;
import via.rider.features.dialogs.DialogManagerFactory;
import via.rider.features.dialogs.DialogsModule;
import via.rider.features.extra_passengers.di.module.ExtraPassengersModule;
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.feedback.FeedbackDialogManagerFactory;
import via.rider.features.feedback.FeedbackModule;
import via.rider.features.feedback.FeedbackServiceFactory;
import via.rider.features.feedback.LastFeedbackRepositoryFactory;
import via.rider.features.feedback.RideFeedbackSQLRepositoryFactory;
import via.rider.features.history.HistoryListModule;
import via.rider.features.history.HistoryListUseCaseFactory;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.idle.IdleNavigator;
import via.rider.features.idle.di.IdleModule;
import via.rider.features.idle.di.IdleNavigatorFactory;
import via.rider.features.navigation.NavigationUseCase;
import via.rider.features.payment_methods.ConfirmPaymentUseCaseFactory;
import via.rider.features.payment_methods.PaymentMethodsModule;
import via.rider.features.payment_methods.PaymentsRepositoryFactory;
import via.rider.features.payment_methods.PaymentTokenRepositoryFactory;
import via.rider.features.payments.PaymentApplicationInitializer;
import via.rider.features.payments.di.AlternativePaymentClientFactory;
import via.rider.features.payments.di.BraintreeClientFactory;
import via.rider.features.payments.di.BraintreeClientTokenUseCaseFactory;
import via.rider.features.payments.di.BraintreePaymentClientModuleFactory;
import via.rider.features.payments.di.CustomPaymentClientFactory;
import via.rider.features.payments.di.DefaultPaymentClientFactory;
import via.rider.features.payments.di.ExternalPaymentClientFactory;
import via.rider.features.payments.di.InternalPaymentClientFactory;
import via.rider.features.payments.di.NativePaymentClientFactory;
import via.rider.features.payments.di.PaymentProviderRouterFactory;
import via.rider.features.payments.di.PaymentProvidersModule;
import via.rider.features.payments.di.WebPaymentClientFactory;
import via.rider.features.payments.providers.PaymentProvider;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.poi.GetPoiTypesUseCase;
import via.rider.features.poi.di.GetPoiTypesUseCaseFactory;
import via.rider.features.poi.di.PoiModule;
import via.rider.features.poi.di.PoiPreferencesRepositoryFactory;
import via.rider.features.poi.di.PoiRemoteRepositoryFactory;
import via.rider.features.poi.di.PoiTypesRepositoryFactory;
import via.rider.features.poi.repository.PoiTypesLocalRepository;
import via.rider.features.poi.zoom.ZoomOnCirclePoiCameraUpdateUseCase;
import via.rider.features.profile.UserHelpInfoRepositoryFactory;
import via.rider.features.profile.UserHelpInfoRepositoryProvider;
import via.rider.features.proposal.di.ProposalDialogNavigatorFactory;
import via.rider.features.proposal.di.ProposalNavigatorModule;
import via.rider.features.proposal.di.ProposalViewModelFactory;
import via.rider.features.proposal.di.ProposalViewModelModule;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.features.proposal.usecase.OnProposalErrorUseCase;
import via.rider.features.service_area.usecase.GetPolygonsUseCase;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.SplashActivityKt;
import via.rider.features.splash.SplashUseCaseFactory;
import via.rider.features.splash.SplashViewModel;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.features.splash.usecase.LoadSplashUseCase;
import via.rider.features.splash.usecase.SplashDependencies;
import via.rider.features.splash.usecase.SplashWorkScheduler;
import via.rider.features.splash.usecase.cache.CityCache;
import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.features.splash.usecase.cache.RiderConfigurationCache;
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase;
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase;
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase;
import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase;
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase;
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase;
import via.rider.features.subservices.SubServiceInteractor;
import via.rider.features.subservices.module.SubServiceModule;
import via.rider.features.subservices.SubServiceRepository;
import via.rider.features.timeslots.di.PrescheduleTimeslotsRepositoryFactory;
import via.rider.features.timeslots.di.TimeslotsEntryPoint;
import via.rider.features.timeslots.di.TimeslotsNavigatorFactory;
import via.rider.features.timeslots.di.TimeslotsNavigatorModule;
import via.rider.features.timeslots.di.TimeslotsRepositoryFactory;
import via.rider.features.timeslots.di.TimeslotsRepositoryModule;
import via.rider.features.timeslots.navigator.TimeslotsNavigator;
import via.rider.features.timeslots.repo.TimeslotMethodsRepository;
import via.rider.features.timeslots.usecase.TimeslotsUseCase;
import via.rider.features.trip_details.LegacyMultiLegRouteDetailsFactory;
import via.rider.features.trip_details.MultiLegRepositoryFactory;
import via.rider.features.trip_details.TripDetailsEntryPoint;
import via.rider.features.im_late.di.ImLateMapperFactory;
import via.rider.features.im_late.di.ImLateModule;
import via.rider.features.im_late.di.ImLateRepositoryFactory;
import via.rider.features.im_late.viewmodel.ImLateViewModel;
import via.rider.features.trip_details.TripDetailsMapperWithSettingsFactory;
import via.rider.features.trip_details.TripDetailsModule;
import via.rider.features.trip_details.di.TripDetailsZoomModule;
import via.rider.features.trip_details.di.ZoomHandlingByCityFactory;
import via.rider.features.trip_details.mapper.TripDetailsMapper;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomHandlingUseCase;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomLocationHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomPaddingHandler;
import via.rider.features.trip_details.usecase.zoom_handling.ZoomTriggerHandler;
import via.rider.features.van_route.VanRouteRepository;
import via.rider.features.van_route.VanRouteUseCase;
import via.rider.features.van_route.di.VanRouteFactory;
import via.rider.features.van_route.di.VanRouteModule;
import via.rider.features.zoom_button.di.FirstStopAndLocationCameraUpdateFactory;
import via.rider.features.zoom_button.di.VanAndDropoffCameraUpdateFactory;
import via.rider.features.zoom_button.di.VanLocationCameraUpdateFactory;
import via.rider.features.zoom_button.di.ZoomButtonUseCaseFactory;
import via.rider.features.zoom_button.usecase.ZoomButtonCameraUpdateUseCase;
import via.rider.frontend.interceptors.UserAgentInterceptor;
import via.rider.frontend.network.ApiClient;
import via.rider.frontend.network.manager.UserAgentManager;
import via.rider.managers.HeartBeatManagerKT;
import via.rider.managers.SettingsManager;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.AuthErrorRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.ClientUtil;
import via.rider.viewmodel.ErrorStateHolder;
import via.rider.features.tenant.TenantIdProvider;
import via.rider.features.cancellation.use_case.CancellationUseCase;
import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase2;
import via.rider.features.common.repository.CommonRepository;
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint;
import via.rider.features.subservices.module.SubServiceEntryPoint;
import via.rider.features.timeslots.di.TimeslotsUseCaseEntryPoint;
import via.rider.features.proposal.di.ProposalModuleEntrypoint;
import via.rider.features.splash.usecase.cache.CacheEntryPoint;
import via.rider.features.splash.usecase.entry_points.AccountEntryPoint;
import via.rider.features.splash.usecase.entry_points.RiderConfigEntryPoint;

/**
 * The singleton component, written out as Dagger and Hilt would generate it. It builds every
 * object through the app's modules and factories, once per component where the binding is a
 * singleton, and builds the activity-retained, activity, view model, view and service components
 * below it.
 */
public final class AppComponent extends ViaRiderEntryPoint implements ViaRiderModuleEntryPoint,
        AccountStoreProvider, DrawerRouterEntryPoint, RiderConfigurationRepositoryEntryPoint,
        CacheEntryPoint, AccountEntryPoint, FeatureToggleEntryPoint, RiderConfigEntryPoint,
        SubServiceEntryPoint, TimeslotsEntryPoint, TimeslotsUseCaseEntryPoint, ProposalModuleEntrypoint,
        TripDetailsEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    /**
     * The context read from the builder's module. Every factory here that needs a Context receives
     * this one, and injectHistoryActivity and ExtraPassengersViewModel cast it to Application.
     */
    private final Context context;
    /**
     * Each module is instantiated once with the component, and that same instance is handed to
     * every factory call that takes it. Any state a module keeps is therefore shared by all the
     * bindings it provides.
     */
    private final AppModule appModule = new AppModule();
    private final TenantModule tenantModule = new TenantModule();
    private final NetworkModule networkModule = new NetworkModule();
    private final ConsentManagerModule consentManagerModule = new ConsentManagerModule();
    private final DialogsModule dialogsModule = new DialogsModule();
    private final ImLateModule imLateModule = new ImLateModule();
    private final DrawerRouterModule drawerRouterModule = new DrawerRouterModule();
    private final AccessibilityModule accessibilityModule = new AccessibilityModule();
    private final FeedbackModule feedbackModule = new FeedbackModule();
    private final PoiModule poiModule = new PoiModule();
    private final PaymentMethodsModule paymentMethodsModule = new PaymentMethodsModule();
    private final PaymentProvidersModule paymentProvidersModule = new PaymentProvidersModule();
    private final TripDetailsModule tripDetailsModule = new TripDetailsModule();
    private final TripDetailsZoomModule tripDetailsZoomModule = new TripDetailsZoomModule();
    private final VanRouteModule vanRouteModule = new VanRouteModule();
    /**
     * Held as zoomButtonModule although its type is ZoomButtonUseCaseFactory. It is passed as the
     * module argument to the camera-update factories and also provides the whole-route update
     * itself.
     */
    private final ZoomButtonUseCaseFactory zoomButtonModule = new ZoomButtonUseCaseFactory();
    private final SubServiceModule subServiceModule = new SubServiceModule();
    private final TimeslotsRepositoryModule timeslotsRepositoryModule = new TimeslotsRepositoryModule();
    private final ProposalViewModelModule proposalViewModelModule = new ProposalViewModelModule();
    private final HistoryListModule historyListModule = new HistoryListModule();

    /**
     * Singleton cache keyed by the bound type's class. single() is its only reader and writer, and
     * that method is synchronized, so the map is touched under this component's lock.
     */
    private final Map<Class<?>, Object> singletons = new HashMap<>();

    /**
     * Private, so instances come only from Builder.build().
     */
    private AppComponent(Context context) {
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the application context module. applicationContextModule() has to be called before
     * build(), because build reads the context from the module it holds, and that field is null
     * until then.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            return this;
        }

        public AppComponent build() {
            // The context is taken from the module once here and kept for the component's
            // lifetime.
            return new AppComponent(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }
    }

    /**
     * The one instance of a singleton binding, created on first use.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T single(Class<T> type, Provider<T> provider) {
        // A missing key or a stored null runs the provider. Because a null result is put back as
        // null, a provider that returns null is called again on every request.
        Object instance = singletons.get(type);
        if (instance == null) {
            // Providers often call other accessors that also go through single. Java monitors are
            // reentrant, so those nested calls run on the same thread under the same lock.
            // Example: the first getCityManager() misses, its provider calls getCityCache(), which
            // misses, builds and stores the CityCache, and only then is the CityManager stored.
            instance = provider.get();
            singletons.put(type, instance);
        }
        // The cast holds as long as each class key is stored only with an object of that type; two
        // accessors sharing a key would get whichever object was stored first.
        return (T) instance;
    }

    @Override
    public void onAppCreated(ViaRiderApplication application) {
        ViaRiderApplication_MembersInjector.injectFrontendInterceptor(application, userAgentInterceptor());
        ViaRiderApplication_MembersInjector.injectLocalFeatureToggleRepository(application, getLocalFeatureToggleRepository());
        ViaRiderApplication_MembersInjector.injectLocalRiderConfigurationRepository(application, provideLocalRiderConfigurationRepository());
        // The consent use case is built fresh on each call but wraps
        // riderConsentStatusRepository(), the same singleton injected on the next line, so the
        // application and the use case see one repository.
        ViaRiderApplication_MembersInjector.injectRegisterConsentStatusUseCase(application,
                RegisterConsentStatusUseCaseFactory.provideRegisterConsentStatusUseCase(consentManagerModule, riderConsentStatusRepository()));
        ViaRiderApplication_MembersInjector.injectRiderConsentStatusRepository(application, riderConsentStatusRepository());
        ViaRiderApplication_MembersInjector.injectAnalyticsUseCase(application, analyticsUseCase());
        ViaRiderApplication_MembersInjector.injectPaymentsUseCase(application, paymentApplicationInitializer());
        ViaRiderApplication_MembersInjector.injectManagersConfig(application, settingsManager());
    }

    // Application-wide bindings.

    Resources resources() {
        // Not cached: each call asks the factory again with the application context.
        return ResourcesFactory.provideResources(appModule, context);
    }

    Gson gson() {
        // One Gson for the component, shared by the three splash caches and the POI preferences
        // repository.
        return single(Gson.class, () -> GsonFactory.provideGson(appModule));
    }

    @Override
    public ObjectMapper getObjectMapper() {
        return single(ObjectMapper.class, () -> ObjectMapperFactory.provideObjectMapper(appModule));
    }

    SharedPreferences splashSharedPreferences() {
        // Not cached. The caches built from these preferences are singletons themselves, so each
        // of them takes its preferences only once, at its own first request.
        return SecondarySharedPreferencesFactory.provideSecondarySharedPreferences(appModule, context);
    }

    ClientUtil clientUtil() {
        // Many network-backed bindings below take this single ClientUtil along with the
        // credentials repository and city manager.
        return single(ClientUtil.class, () -> ClientUtilFactory.provideClientUtil(appModule, context));
    }

    @Override
    public CredentialsRepository getCredentialsRepository() {
        // Built by a module method rather than a factory class. Every binding below that takes
        // credentials gets this one instance.
        return single(CredentialsRepository.class, () -> appModule.provideCredentialsRepository(context));
    }

    @Override
    public CityCache getCityCache() {
        // Reads from the splash preferences with Gson and the context. getCityManager builds on
        // it, so the first request for the city manager creates this cache too.
        return single(CityCache.class, () -> CityCacheFactory.provideCityCache(appModule, splashSharedPreferences(), gson(), context));
    }

    @Override
    public FeatureTogglesCache getFeatureTogglesCache() {
        // Stored under FeatureTogglesCache although built by the splash cache factory. The same
        // preferences and Gson feed the configuration cache below.
        return single(FeatureTogglesCache.class, () -> SplashCacheFactory.provideSplashCache(appModule, splashSharedPreferences(), gson()));
    }

    @Override
    public RiderConfigurationCache getCache() {
        // The rider configuration cache, built by the splash entry factory from the splash
        // preferences and Gson.
        return single(RiderConfigurationCache.class, () -> SplashEntryFactory.provideSplashEntry(appModule, splashSharedPreferences(), gson()));
    }

    @Override
    public CityManager getCityManager() {
        // Depends on the city cache, and many repositories, use cases and injections below take
        // this same object.
        return single(CityManager.class, () -> appModule.provideCityManager(getCityCache()));
    }

    @Override
    public via.rider.features.city.FeatureCityRepository getCityRepository() {
        // Returns the CityManager singleton itself, so callers of this accessor and of
        // getCityManager share one object.
        return getCityManager();
    }

    @Override
    public CityRepository getCommonRepository() {
        // Has its own entry under CityRepository.class, holding the object that commonRepository()
        // stores under CommonRepository.class, so both keys point at one instance. The cast throws
        // on first use if that object is not a CityRepository.
        return single(CityRepository.class, () -> (CityRepository) commonRepository());
    }

    CommonRepository commonRepository() {
        // Built from the credentials repository, city manager and ClientUtil, and cached under
        // CommonRepository.class.
        return single(CommonRepository.class,
                () -> CredentialsRepositoryFactory.provideCredentialsRepository(appModule, getCredentialsRepository(), getCityManager(), clientUtil()));
    }

    @Override
    public LocalFeatureToggleRepository getLocalFeatureToggleRepository() {
        // Wraps the feature toggles cache. The application, every logged-in activity and several
        // use cases receive this one instance.
        return single(LocalFeatureToggleRepository.class,
                () -> LocalFeatureToggleRepositoryFactory.provideLocalFeatureToggleRepository(appModule, getFeatureTogglesCache()));
    }

    @Override
    public LocalFeatureToggleRepository getToggleRepository() {
        // Returns the same singleton as getLocalFeatureToggleRepository.
        return getLocalFeatureToggleRepository();
    }

    @Override
    public FeatureTogglesRepository getFeatureRepository() {
        // Built from the context and city manager. getFeatureTogglesForSplashUseCase pairs it with
        // the local toggle repository.
        return single(FeatureTogglesRepository.class, () -> CommonRepositoryFactory.provideCommonRepository(appModule, context, getCityManager()));
    }

    @Override
    public LocalRiderConfigurationRepository provideLocalRiderConfigurationRepository() {
        // The local rider configuration store, injected into the application and into every
        // activity through injectRiderActivity.
        return single(LocalRiderConfigurationRepository.class,
                () -> LocalRiderConfigurationRepositoryFactory.provideLocalRiderConfigurationRepository(appModule, context));
    }

    @Override
    public LocalRiderConfigurationRepository getConfigRepository() {
        // Returns the same singleton as provideLocalRiderConfigurationRepository.
        return provideLocalRiderConfigurationRepository();
    }

    @Override
    public RiderConfigurationRepository getRiderConfigurationRepository() {
        // Constructed directly rather than through a factory, from the credentials repository,
        // city manager and ClientUtil.
        return single(RiderConfigurationRepository.class,
                () -> new RiderConfigurationRepository(getCredentialsRepository(), getCityManager(), clientUtil()));
    }

    @Override
    public RiderConfigurationRepository provideRiderConfigurationRepository() {
        // Returns the same singleton as getRiderConfigurationRepository.
        return getRiderConfigurationRepository();
    }

    @Override
    public AccountStore getAccountStore() {
        // The AccountRepository built here is stored under AccountStore.class, so every
        // AccountStore request, getAccountManager included, gets this one object.
        return single(AccountStore.class, () -> new AccountRepository(context, getCredentialsRepository(), getCityManager(), clientUtil()));
    }

    @Override
    public AccountStore getAccountManager() {
        // Returns the same AccountStore singleton.
        return getAccountStore();
    }

    TenantIdProvider tenantIdProvider() {
        // The tenant provider, built from the tenant module and the context; the user agent
        // interceptor takes it.
        return single(TenantIdProvider.class, () -> TenantFactory.provideTenant(tenantModule, context));
    }

    UserAgentInterceptor userAgentInterceptor() {
        // Builds a new UserAgentManager only while creating the interceptor. Once the interceptor
        // is cached, later calls reuse it and make no further manager.
        return single(UserAgentInterceptor.class, () -> networkModule.provideNetworkInterceptor(context, getCityManager(),
                tenantIdProvider(), getCredentialsRepository(), new UserAgentManager(context)));
    }

    SettingsManager settingsManager() {
        // Injected into the application as its managers config and into each activity as its
        // session manager, so both get this one instance.
        return single(SettingsManager.class, () -> ManagersConfigFactory.provideManagersConfig(appModule, context));
    }

    RiderConsentStatusRepository riderConsentStatusRepository() {
        // Built from the consent module alone; the application, its consent use case and every
        // MapActivity share it.
        return single(RiderConsentStatusRepository.class,
                () -> RiderConsentStatusRepositoryFactory.provideRiderConsentStatusRepository(consentManagerModule));
    }

    via.rider.analytics.usecase.AnalyticsUseCase analyticsUseCase() {
        // The user info repository is created inside the provider, so it is built once, together
        // with the cached use case.
        return single(via.rider.analytics.usecase.AnalyticsUseCase.class, () -> appModule.provideAnalyticsUseCase(getCityManager(),
                getAccountStore(), getCredentialsRepository(), UserInfoRepositoryFactory.provideUserInfoRepository(appModule, context)));
    }

    PaymentApplicationInitializer paymentApplicationInitializer() {
        // The payments use case passed in is made by via.rider.PaymentsUseCaseFactory, not by the
        // payment_methods factory of the same name used in getConfirmPaymentUseCase.
        return single(PaymentApplicationInitializer.class, () -> appModule.providePaymentsManager(
                via.rider.PaymentsUseCaseFactory.providePaymentsUseCase(appModule, context)));
    }

    @Override
    public HeartBeatManagerKT getHeartBeatManager() {
        // A location provider is taken from the app module at creation. The trip details mapper
        // and zoom handling both wrap this one heartbeat manager.
        return single(HeartBeatManagerKT.class, () -> HeartBeatManagerFactory.provideHeartBeatManager(appModule, clientUtil(),
                getCredentialsRepository(), getCityManager(), appModule.provideLocationProvider()));
    }

    @Override
    public AuthErrorRepository provideAuthErrorRepository() {
        // Like the repositories after it up to the ride proposal repository, it is built by its
        // factory from the app module and context alone and then cached.
        return single(AuthErrorRepository.class, () -> AuthErrorRepositoryFactory.provideAuthErrorRepository(appModule, context));
    }

    @Override
    public ABTestingRepository provideABTestingRepository() {
        return single(ABTestingRepository.class, () -> ABTestingRepositoryFactory.provideABTestingRepository(appModule, context));
    }

    @Override
    public AddressHistoryRepository getAddressHistoryRepository() {
        return single(AddressHistoryRepository.class, () -> AddressHistoryRepositoryFactory.provideAddressHistoryRepository(appModule, context));
    }

    @Override
    public RideRepository getRideRepository() {
        return single(RideRepository.class, () -> RideRepositoryFactory.provideRideRepository(appModule, context));
    }

    @Override
    public RideProposalRepository getRideProposalRepository() {
        return single(RideProposalRepository.class, () -> RideProposalRepositoryFactory.provideRideProposalRepository(appModule, context));
    }

    @Override
    public SearchingForDriverUseCase2 getSearchingForDriverUseCase() {
        // The ride info repository is created inside the provider and exists only within this
        // cached use case.
        return single(SearchingForDriverUseCase2.class, () -> appModule.provideSearchingForDriverUseCase(
                RideInfoRepositoryFactory.provideRideInfoRepository(appModule, context)));
    }

    @Override
    public CancellationUseCase getCancellationUseCase() {
        // Reads the local rider configuration; MyNextJourneysActivity receives this instance.
        return single(CancellationUseCase.class, () -> CancellationUseCaseFactory.provideCancellationUseCase(appModule, provideLocalRiderConfigurationRepository()));
    }

    @Override
    public ApiClient getApiClient() {
        // Shares the credentials repository, city manager and ClientUtil with the repositories
        // above.
        return single(ApiClient.class, () -> NetworkClientFactory.provideNetworkClient(appModule, getCredentialsRepository(), getCityManager(), clientUtil()));
    }

    @Override
    public AuthenticationClient getAuthenticationClient() {
        return single(AuthenticationClient.class, () -> AuthenticationFactory.provideAuthentication(appModule, context));
    }

    @Override
    public AccessibilityVisibilityHelper getAccessibilityVisibilityHelper() {
        // Combines the resources with the drawer singleton from provideDrawerRouter.
        return single(AccessibilityVisibilityHelper.class, () -> AccessibilityHelperFactory.provideAccessibilityVisibilityHelper(
                accessibilityModule, resources(), provideDrawerRouter()));
    }

    @Override
    public AnnouncementDisplayer provideDrawerRouter() {
        // This one AnnouncementDisplayer is used by the accessibility helper and the proposal
        // navigators, injected as MapActivity's navigation drawer, and wrapped by its drawer
        // adapter.
        return single(AnnouncementDisplayer.class, () -> DrawerFactory.provideDrawer(drawerRouterModule));
    }

    DialogManager dialogManager() {
        // Cached for the whole app, so every activity component and navigator built here shares
        // one dialog manager.
        return single(DialogManager.class, () -> DialogManagerFactory.provideDialogManager(dialogsModule));
    }

    UserHelpInfoRepository userHelpInfoRepository() {
        // A new UserHelpInfoRepositoryProvider is made only during the first build.
        return single(UserHelpInfoRepository.class,
                () -> UserHelpInfoRepositoryFactory.userHelpInfoRepository(new UserHelpInfoRepositoryProvider(), context));
    }

    @Override
    public AccountDeletionRepository getAccountDeletionRepository() {
        // Constructed directly from the credentials repository and ClientUtil; ProfileActivity
        // receives it.
        return single(AccountDeletionRepository.class, () -> new AccountDeletionRepository(getCredentialsRepository(), clientUtil()));
    }

    @Override
    public ExtraPassengersRepository extraPassengersRepository() {
        // Shared by SearchingForDriverActivity and ExtraPassengersViewModel, so both work on one
        // repository.
        return single(ExtraPassengersRepository.class, () -> ExtraPassengersModule.provideExtraPassengersRepository(context));
    }

    @Override
    public GetPolygonsUseCase getPolygonsUseCase() {
        // The same instance goes into every map activity and into each LoadSplashUseCase.
        return single(GetPolygonsUseCase.class, () -> new GetPolygonsUseCase(getCredentialsRepository(), clientUtil(), getCityManager()));
    }

    SplashWorkScheduler splashWorkScheduler() {
        // Wraps the WorkManager from the app module; every splash use case built below receives
        // this one scheduler.
        return single(SplashWorkScheduler.class, () -> new SplashWorkScheduler(appModule.provideWorkManager(context)));
    }

    @Override
    public SplashWorkScheduler getSplashWorkScheduler() {
        // Returns the same scheduler singleton.
        return splashWorkScheduler();
    }

    @Override
    public PoiTypesLocalRepository getPoiRepository() {
        // The POI preferences repository is built inside the provider from the splash preferences
        // and Gson, so it exists once, within this cached repository.
        return single(PoiTypesLocalRepository.class, () -> PoiTypesRepositoryFactory.providePoiTypesLocalRepository(poiModule,
                PoiPreferencesRepositoryFactory.providePoiPreferencesRepository(poiModule, splashSharedPreferences(), gson())));
    }

    @Override
    public GetPoiTypesUseCase getPoiTypesUseCase() {
        // Combines the toggle repository, a remote POI repository built once here and the cached
        // local POI repository.
        return single(GetPoiTypesUseCase.class, () -> GetPoiTypesUseCaseFactory.provideGetPoiTypesUseCase(poiModule,
                getLocalFeatureToggleRepository(), PoiRemoteRepositoryFactory.providePoiRemoteRepository(poiModule, getCredentialsRepository()),
                getPoiRepository()));
    }

    @Override
    public GetCityForSplashUseCase getCityForSplashUseCase() {
        // Not cached: each call asks the factory object for a new use case over the cached city
        // manager, city repository and scheduler. The splash use cases up to
        // getPoiTypesForSplashUseCase work the same way.
        return SplashUseCaseFactory.INSTANCE.createGetCityForSplashUseCase(getCityManager(), getCommonRepository(), splashWorkScheduler());
    }

    @Override
    public GetRiderConfigForSplashUseCase getRiderConfigForSplashUseCase() {
        // Also takes the payments initializer, the same one the application receives.
        return SplashUseCaseFactory.INSTANCE.createGetRiderConfigForSplashUseCase(provideLocalRiderConfigurationRepository(),
                getRiderConfigurationRepository(), splashWorkScheduler(), paymentApplicationInitializer());
    }

    @Override
    public GetHeartBeatForSplashUseCase getHeartBeatForSplashUseCase() {
        // Combines heartbeat data from the city manager, credentials, ClientUtil, a share
        // configuration repository made per call, the ride repository and user help info.
        return SplashUseCaseFactory.INSTANCE.createGetSessionDataForSplashUseCase(getCityManager(), getCredentialsRepository(),
                clientUtil(), ShareConfigurationRepositoryFactory.provideShareConfigurationRepository(appModule, context),
                getRideRepository(), userHelpInfoRepository());
    }

    @Override
    public GetFeatureTogglesForSplashUseCase getFeatureTogglesForSplashUseCase() {
        return SplashUseCaseFactory.INSTANCE.createGetFeatureTogglesForSplashUseCase(getLocalFeatureToggleRepository(),
                getFeatureRepository(), splashWorkScheduler());
    }

    GetAccountForSplashUseCase getAccountForSplashUseCase() {
        // Wraps the account store with the scheduler.
        return SplashUseCaseFactory.INSTANCE.createGetAccountForSplashUseCase(getAccountStore(), splashWorkScheduler());
    }

    GetPoiTypesForSplashUseCase getPoiTypesForSplashUseCase() {
        return SplashUseCaseFactory.INSTANCE.createGetPoiTypesForSplashUseCase(getPoiTypesUseCase(), getPoiRepository(), splashWorkScheduler());
    }

    @Override
    public LoadSplashUseCase loadSplashUseCase() {
        // Assembles every splash step on each call. Each SplashViewModel therefore gets its own
        // step objects over the shared singletons and the one scheduler.
        return new LoadSplashUseCase(new SplashDependencies(appModule.provideLocationProvider(), getHeartBeatForSplashUseCase(),
                getCityForSplashUseCase(), getRiderConfigForSplashUseCase(), getFeatureTogglesForSplashUseCase(),
                getAccountForSplashUseCase(), getPoiTypesForSplashUseCase(), getPolygonsUseCase()), splashWorkScheduler());
    }

    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase() {
        // Only the account, rider configuration and toggle steps, without city, heartbeat, POI or
        // polygons. Login, sign-up and verification activities each get a new one.
        return new LoadLoggedInUserDataUseCase(getAccountForSplashUseCase(), getRiderConfigForSplashUseCase(),
                getFeatureTogglesForSplashUseCase());
    }

    GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase() {
        // New on each call, over the cached city repository and city manager.
        return new GetAccountAndCityAfterSignupUseCase(getCommonRepository(), getCityManager());
    }

    @Override
    public SubServiceRepository repository() {
        // Provided by the sub-service module without arguments and then cached.
        return single(SubServiceRepository.class, () -> subServiceModule.provideSubServiceRepository());
    }

    @Override
    public SubServiceInteractor interactor() {
        return single(SubServiceInteractor.class, () -> subServiceModule.provideSubServiceInteractor());
    }

    @Override
    public TimeslotMethodsRepository getTimeslotMethodsRepository() {
        // Built once from the timeslots module, credentials, ClientUtil and a preschedule
        // repository taken from the app module.
        return single(TimeslotMethodsRepository.class, () -> PrescheduleTimeslotsRepositoryFactory.providePrescheduleTimeslotsRepository(
                timeslotsRepositoryModule, getCredentialsRepository(), clientUtil(), appModule.providePreschedulingTimeslotsRepository()));
    }

    @Override
    public TimeslotsUseCase getTimeslotsUseCase() {
        // Not cached: each call builds a new timeslots repository, while the methods repository
        // passed in is the cached one.
        return new TimeslotsUseCase(TimeslotsRepositoryFactory.provideTimeslotsRepository(timeslotsRepositoryModule,
                getCredentialsRepository(), clientUtil()), getTimeslotMethodsRepository());
    }

    @Override
    public ErrorStateHolder getViewModel() {
        // Cached here, so unlike the view models from ViewModelC there is one ErrorStateHolder for
        // the whole app.
        return single(ErrorStateHolder.class, () -> ProposalViewModelFactory.provideViewModel(proposalViewModelModule));
    }

    @Override
    public TripDetailsMapper getTripDetailsMapper() {
        // Built once with resources, the local configuration and a heartbeat service made from the
        // heartbeat manager singleton.
        return single(TripDetailsMapper.class, () -> TripDetailsMapperWithSettingsFactory.provideTripDetailsMapperWithSettings(
                tripDetailsModule, resources(), provideLocalRiderConfigurationRepository(),
                HeartBeatServiceFactory.provideHeartBeatService(appModule, getHeartBeatManager())));
    }

    @Override
    public ZoomHandlingUseCase getZoomHandlingUseCase() {
        // The three handlers and the feedback service are constructed once, inside this cached use
        // case. The feedback repositories come from separate factory calls from the ones
        // feedbackDialogManager makes.
        return single(ZoomHandlingUseCase.class, () -> new ZoomHandlingUseCase(appModule.providePermissionsHelper(),
                ZoomHandlingByCityFactory.provideZoomHandlingByCity(tripDetailsZoomModule, appModule.provideLocationProvider(), getCityManager()),
                new ZoomPaddingHandler(), new ZoomLocationHandler(), new ZoomTriggerHandler(),
                FeedbackServiceFactory.provideFeedbackService(feedbackModule,
                        RideFeedbackSQLRepositoryFactory.provideRideFeedbackSQLRepository(feedbackModule, context),
                        LastFeedbackRepositoryFactory.provideLastFeedbackRepository(feedbackModule, context), getHeartBeatManager())));
    }

    @Override
    public VanRouteRepository getVanRouteRepository() {
        // VanRouteUseCase instances made in injectMapActivity all wrap this one repository.
        return single(VanRouteRepository.class, () -> VanRouteFactory.provideVanRoute(vanRouteModule, context, getCredentialsRepository(),
                getCityManager(), clientUtil()));
    }

    PaymentRepository paymentRepository() {
        // Shared by getConfirmPaymentUseCase and by the client token use case inside each
        // activity's payment provider.
        return single(PaymentRepository.class, () -> PaymentsRepositoryFactory.providePaymentsRepository(paymentMethodsModule,
                getCredentialsRepository(), clientUtil(), getCityManager()));
    }

    @Override
    public ConfirmPaymentUseCase getConfirmPaymentUseCase() {
        // Not cached: each call makes a new confirm use case with a new payment_methods payments
        // use case, over the cached account store and payment repository.
        return ConfirmPaymentUseCaseFactory.provideConfirmPaymentUseCase(getAccountStore(),
                via.rider.features.payment_methods.PaymentsUseCaseFactory.providePaymentsUseCase(paymentMethodsModule, getLocalFeatureToggleRepository()),
                paymentRepository());
    }

    FeedbackDialogManager feedbackDialogManager() {
        // Not cached: each MapActivity injection gets its own dialog manager with repositories
        // from new factory calls.
        return FeedbackDialogManagerFactory.provideFeedbackDialogManager(feedbackModule, getCredentialsRepository(), getRideRepository(),
                LastFeedbackRepositoryFactory.provideLastFeedbackRepository(feedbackModule, context),
                RideFeedbackSQLRepositoryFactory.provideRideFeedbackSQLRepository(feedbackModule, context), userHelpInfoRepository());
    }

    ZoomButtonCameraUpdateUseCase zoomButtonCameraUpdateUseCase() {
        // markerSizeCalculator() is called four times here but returns one cached calculator, so
        // all four camera updates share it.
        return new ZoomButtonCameraUpdateUseCase(
                FirstStopAndLocationCameraUpdateFactory.provideFirstStopAndLocationCameraUpdate(zoomButtonModule, markerSizeCalculator()),
                zoomButtonModule.provideWholeRouteCameraUpdateUseCase(markerSizeCalculator()),
                VanLocationCameraUpdateFactory.provideVanLocationCameraUpdate(zoomButtonModule, markerSizeCalculator()),
                VanAndDropoffCameraUpdateFactory.provideVanAndDropoffCameraUpdate(zoomButtonModule, markerSizeCalculator()),
                new ZoomOnCirclePoiCameraUpdateUseCase());
    }

    via.rider.features.zoom_button.MarkerSizeCalculator markerSizeCalculator() {
        // Built from the app module and context, then cached.
        return single(via.rider.features.zoom_button.MarkerSizeCalculator.class, () -> ZoomButtonFactory.provideZoomButton(appModule, context));
    }

    MultiLegRepository multiLegRepository() {
        // The same repository is injected into MapActivity and passed to each
        // TripDetailsViewModel.
        return single(MultiLegRepository.class, () -> MultiLegRepositoryFactory.provideMultiLegRepository(tripDetailsModule));
    }

    // Components below this one.

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // The holder is accepted and dropped, so every built retained component is the same kind
        // of object. Each build() makes a new one with its own lifecycle.
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new ActivityRetainedC();
            }
        };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // The service passed in is not kept; ServiceC declares nothing of its own.
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new ServiceC();
            }
        };
    }

    private final class ActivityRetainedC extends ViaRiderViewComponent {
        /**
         * One lifecycle object per retained component, returned by getActivityRetainedLifecycle.
         */
        private final ActivityRetainedLifecycle lifecycle =
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Keeps the activity until build(). Calling build() without activity() passes null to
            // ActivityC, and the payment clients bound to the activity would receive that null.
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC(activity);
                }
            };
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    /**
     * One per built activity component. Its navigator modules and payment provider live as long as
     * it does, while all other bindings come from the enclosing app component.
     */
    private final class ActivityC extends ViaRiderComponent {
        private final Activity activity;
        private final ProposalNavigatorModule proposalNavigatorModule = new ProposalNavigatorModule();
        private final TimeslotsNavigatorModule timeslotsNavigatorModule = new TimeslotsNavigatorModule();
        private final IdleModule idleModule = new IdleModule();
        private final BookingFlowModule bookingFlowModule = new BookingFlowModule();
        /**
         * Null until first requested, then fixed for this activity component.
         */
        private PaymentProvider paymentProvider;

        ActivityC(Activity activity) {
            this.activity = activity;
        }

        /**
         * Synchronized on this ActivityC and built lazily. Every payment injection in this
         * component gets the same router: payment methods, edit, ride credit, sign-up, via pass,
         * add payment and MapActivity's gateway. Its activity-bound clients use this component's
         * activity, and its token use case reaches the app-wide payment repository and account
         * store.
         */
        private synchronized PaymentProvider paymentProvider() {
            if (paymentProvider == null) {
                paymentProvider = PaymentProviderRouterFactory.providePaymentProviderRouter(paymentProvidersModule,
                        BraintreePaymentClientModuleFactory.provideBraintreePaymentClientModule(paymentProvidersModule, activity,
                                BraintreeClientFactory.provideBraintreeClient(paymentProvidersModule,
                                        BraintreeClientTokenUseCaseFactory.provideBraintreeClientTokenUseCase(paymentProvidersModule, context,
                                                paymentRepository(), getAccountStore()))),
                        DefaultPaymentClientFactory.provideDefaultPaymentClient(paymentProvidersModule),
                        ExternalPaymentClientFactory.provideExternalPaymentClient(paymentProvidersModule),
                        WebPaymentClientFactory.provideWebPaymentClient(paymentProvidersModule,
                                PaymentTokenRepositoryFactory.providePaymentTokenRepository(paymentMethodsModule, clientUtil(), getCityManager())),
                        NativePaymentClientFactory.provideNativePaymentClient(paymentProvidersModule, activity),
                        CustomPaymentClientFactory.provideCustomPaymentClient(paymentProvidersModule),
                        AlternativePaymentClientFactory.provideAlternativePaymentClient(paymentProvidersModule),
                        InternalPaymentClientFactory.provideInternalPaymentClient(paymentProvidersModule));
            }
            return paymentProvider;
        }

        private ProposalDialogNavigator proposalDialogNavigator() {
            // Not cached: each call builds a new navigator and asks the factory for a trip state
            // machine again. MapActivity and MapActivityKt injections therefore each get their own
            // navigator.
            return ProposalDialogNavigatorFactory.createNavigator(proposalNavigatorModule, provideDrawerRouter(), dialogManager(),
                    TripStateMachineFactory.provideTripStateMachine(appModule), resources());
        }

        @Override
        public PaymentProvider getPaymentProvider() {
            return paymentProvider();
        }

        @Override
        public DialogManager getDialogManager() {
            // Hands out the app-wide dialog manager, not a per-activity one.
            return dialogManager();
        }

        @Override
        public IdleNavigator getIdleNavigator() {
            // Built anew on each call from the idle module, the shared dialog manager and the
            // resources.
            return IdleNavigatorFactory.provideIdleNavigator(idleModule, dialogManager(), resources());
        }

        @Override
        public BookingFlowNavigator getBookingFlowNavigator() {
            // Like the proposal and timeslots navigators, it requests its own trip state machine
            // from the factory on each call.
            return BookingFlowNavigatorFactory.provideBookingFlowNavigator(bookingFlowModule, dialogManager(),
                    TripStateMachineFactory.provideTripStateMachine(appModule), resources());
        }

        @Override
        public ProposalDialogNavigator getNavigator() {
            return proposalDialogNavigator();
        }

        @Override
        public LoginInteractor getLoginInteractor() {
            // A new interactor per call, over the cached credentials, city manager, ClientUtil,
            // configuration and authentication client.
            return LoginPresenterFactory.provideLoginPresenter(appModule, getCredentialsRepository(), getCityManager(), clientUtil(),
                    provideLocalRiderConfigurationRepository(), getAuthenticationClient());
        }

        @Override
        public void onMapActivity(BaseMapActivity activity) {
            // Runs the shared logged-in injection first, then adds the polygons use case.
            injectRiderActivity(activity);
            MapActivityMembersInjector2.injectPolygonsUseCase(activity, getPolygonsUseCase());
        }

        @Override
        public void onPaymentMethodsActivity(BasePaymentMethodsActivity activity) {
            injectRiderActivity(activity);
            // paymentProvider() gives this component's cached router.
            PaymentMethodsActivityMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void injectBaseActivity(BaseActivity activity) {
            // The shared fields are set first. The two type checks below are independent, so an
            // activity of both kinds gets both branches. For a BaseMapActivity, onMapActivity runs
            // injectRiderActivity again: singleton fields receive the same objects, and per-call
            // repositories receive new ones.
            injectRiderActivity(activity);
            if (activity instanceof BaseMapActivity) {
                onMapActivity((BaseMapActivity) activity);
            }
            if (activity instanceof BasePaymentMethodsActivity) {
                onPaymentMethodsActivity((BasePaymentMethodsActivity) activity);
            }
        }

        /**
         * Sets the fields every logged-in activity has. The login email, main actions, ride
         * details, share configuration, user photo and via pass repositories come from their
         * factories on each call; the rest are app singletons.
         */
        private void injectRiderActivity(RiderActivity instance) {
            LoggedInActivityMembersInjector.injectAccountManager(instance, getAccountStore());
            LoggedInActivityMembersInjector.injectDialogManager(instance, dialogManager());
            LoggedInActivityMembersInjector.injectCityUseCase(instance, getCityManager());
            LoggedInActivityMembersInjector.injectCredentialsRepository(instance, getCredentialsRepository());
            LoggedInActivityMembersInjector.injectFeatureToggleRepository(instance, getLocalFeatureToggleRepository());
            LoggedInActivityMembersInjector.injectRiderConfigurationRepository(instance, provideLocalRiderConfigurationRepository());
            LoggedInActivityMembersInjector.injectLoginEmailRepository(instance, LoginEmailRepositoryFactory.provideLoginEmailRepository(appModule, context));
            LoggedInActivityMembersInjector.injectMainActionsRepository(instance, MainActionsRepositoryFactory.provideMainActionsRepository(appModule, context));
            LoggedInActivityMembersInjector.injectRideDetailsRepository(instance, RideDetailsRepositoryFactory.provideRideDetailsRepository(appModule, context));
            LoggedInActivityMembersInjector.injectRideRepository(instance, getRideRepository());
            LoggedInActivityMembersInjector.injectCommonRepository(instance, getRiderConfigurationRepository());
            LoggedInActivityMembersInjector.injectSessionManager(instance, settingsManager());
            LoggedInActivityMembersInjector.injectShareConfigurationRepository(instance,
                    ShareConfigurationRepositoryFactory.provideShareConfigurationRepository(appModule, context));
            LoggedInActivityMembersInjector.injectAnalyticsUseCase(instance, analyticsUseCase());
            LoggedInActivityMembersInjector.injectUserHelpInfoRepository(instance, userHelpInfoRepository());
            LoggedInActivityMembersInjector.injectUserPhotoRepository(instance, UserPhotoRepositoryFactory.provideUserPhotoRepository(appModule, context));
            LoggedInActivityMembersInjector.injectNewViaPassRepository(instance, NewViaPassRepositoryFactory.provideNewViaPassRepository(appModule, context));
        }

        @Override
        public void injectEditPaymentMethods(EditPaymentMethodsActivity activity) {
            injectBaseActivity(activity);
            // Uses the same cached router that any earlier assignment through injectBaseActivity
            // received.
            EditPaymentMethodsMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void injectEnterVerification(EnterVerificationCodeActivity activity) {
            injectBaseActivity(activity);
            // The load use case and the account and city use case are both new for each injection.
            EnterVerificationMembersInjector.injectLoadUserDataUseCase(activity, loadLoggedInUserDataUseCase());
            EnterVerificationMembersInjector.injectAccountCityUseCase(activity, getAccountAndCityAfterSignupUseCase());
        }

        @Override
        public void inject(LoginActivity loginActivity) {
            injectBaseActivity(loginActivity);
            // Gets its own LoadLoggedInUserDataUseCase after the base injection.
            LoginActivityMembersInjector.injectLoggedInUserData(loginActivity, loadLoggedInUserDataUseCase());
        }

        @Override
        public void injectMapActivityKt(MapActivityKt activity) {
            // injectBaseActivity runs here and again inside injectMapActivity. Java only allows
            // the second call because a MapActivityKt is a MapActivity. The Kt-specific fields are
            // set last.
            injectBaseActivity(activity);
            injectMapActivity(activity);
            MapActivityKtMembersInjector.injectProposalUseCase(activity, new OnProposalErrorUseCase());
            MapActivityKtMembersInjector.injectProposalDialogNavigator(activity, proposalDialogNavigator());
            // Gets a new timeslots navigator over the shared dialog manager and a trip state
            // machine from the factory.
            MapActivityKtMembersInjector.injectTimeslotsNavigator(activity, TimeslotsNavigatorFactory.provideTimeslotsNavigator(
                    timeslotsNavigatorModule, dialogManager(), TripStateMachineFactory.provideTripStateMachine(appModule), resources()));
        }

        @Override
        public void injectMapActivity(MapActivity activity) {
            // The base chain runs first, so the map-specific fields below are set after the shared
            // ones.
            injectBaseActivity(activity);
            MapActivityMembersInjector.injectAccessibilityVisibilityHelper(activity, getAccessibilityVisibilityHelper());
            MapActivityMembersInjector.injectConfirmPaymentUseCase(activity, getConfirmPaymentUseCase());
            MapActivityMembersInjector.injectCommonUseCase(activity, CommonUseCaseFactory.provideCommonUseCase(dialogsModule));
            MapActivityMembersInjector.injectNavigationDrawer(activity, provideDrawerRouter());
            MapActivityMembersInjector.injectFeedbackDialogManager(activity, feedbackDialogManager());
            MapActivityMembersInjector.injectZoomButtonUseCase(activity, zoomButtonCameraUpdateUseCase());
            MapActivityMembersInjector.injectConsentStatusRepository(activity, riderConsentStatusRepository());
            MapActivityMembersInjector.injectMultiLegRepository(activity, multiLegRepository());
            MapActivityMembersInjector.injectNavigationUseCase(activity, new NavigationUseCase(appModule.provideWebVerificationRepository(context)));
            MapActivityMembersInjector.injectPaymentProviderGateway(activity, paymentProvider());
            MapActivityMembersInjector.injectProposalNavigator(activity, proposalDialogNavigator());
            // The adapter wraps the same drawer singleton injected as the navigation drawer above.
            MapActivityMembersInjector.injectDrawerAdapter(activity, new StateMachineDrawerAdapter(provideDrawerRouter()));
            // A new use case per injection, over the cached van route repository.
            MapActivityMembersInjector.injectVanRouteUseCase(activity, new VanRouteUseCase(getVanRouteRepository()));
        }

        @Override
        public void injectProfile(ProfileActivity activity) {
            injectBaseActivity(activity);
            // Adds the account deletion repository after the base injection.
            ProfileActivityMembersInjector.injectDeleteAccountRepository(activity, getAccountDeletionRepository());
        }

        @Override
        public void injectRideCredit(RideCreditActivity activity) {
            injectBaseActivity(activity);
            RideCreditMembersInjector.injectPaymentUseCase(activity, getConfirmPaymentUseCase());
            // Receives the confirm payment use case new, and the router cached for this activity
            // component.
            RideCreditMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void injectSignUp(SignUpActivity activity) {
            injectBaseActivity(activity);
            SignUpActivityMembersInjector.injectLoggedInUserData(activity, loadLoggedInUserDataUseCase());
            SignUpActivityMembersInjector.injectAccountAndCityUseCase(activity, getAccountAndCityAfterSignupUseCase());
            // Sign-up receives all three: a new load use case, a new account and city use case,
            // and the cached router.
            SignUpActivityMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void injectStreetView(StreetViewActivity activity) {
            injectBaseActivity(activity);
            // Adds the app-wide ride proposal repository after the base injection.
            StreetViewMembersInjector.injectRideProposalRepository(activity, getRideProposalRepository());
        }

        @Override
        public void injectViaPass(ViaPassActivity activity) {
            injectBaseActivity(activity);
            ViaPassMembersInjector.injectConfirmPaymentUseCase(activity, getConfirmPaymentUseCase());
            // Receives the confirm payment use case new, and the router cached for this activity
            // component.
            ViaPassMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void inject(MultilegRouteActivity activity) {
            // Runs only injectRiderActivity, so the map and payment branches of injectBaseActivity
            // never apply here.
            injectRiderActivity(activity);
        }

        @Override
        public void inject(MyNextJourneysActivity activity) {
            injectBaseActivity(activity);
            // Adds the cached cancellation use case after the base injection.
            MyNextJourneysActivityMembersInjector.injectCancellationUseCase(activity, getCancellationUseCase());
        }

        @Override
        public void inject(SearchingForDriverActivity activity) {
            // Also skips injectBaseActivity; only the shared fields and the two repositories below
            // are set.
            injectRiderActivity(activity);
            SearchingForDriverActivityMembersInjector.injectRideProposalRepository(activity, getRideProposalRepository());
            SearchingForDriverActivityMembersInjector.injectExtraPassengersRepository(activity, extraPassengersRepository());
        }

        @Override
        public void inject(BaseSupportActivity activity) {
            // Receives only what injectBaseActivity sets.
            injectBaseActivity(activity);
        }

        @Override
        public void injectHistoryActivity(HistoryActivity historyActivity) {
            injectBaseActivity(historyActivity);
            // Assigns the field directly. The cast throws at injection time unless this
            // component's context is an Application.
            historyActivity.historyListUseCase = HistoryListUseCaseFactory.provideHistoryListUseCase(historyListModule,
                    (Application) context, getCredentialsRepository(), getCityManager(), clientUtil());
        }

        @Override
        public void injectActivity(via.rider.features.signup.AddPaymentMethodOnSignupActivity activity) {
            injectBaseActivity(activity);
            // Both values come from this component: a new account and city use case, and the
            // cached router.
            via.rider.features.signup.AddPaymentMethodOnSignupMembersInjector.injectAccountAndCityUseCase(activity, getAccountAndCityAfterSignupUseCase());
            via.rider.features.signup.AddPaymentMethodOnSignupMembersInjector.injectPaymentProvider(activity, paymentProvider());
        }

        @Override
        public void injectSplashActivityKt(SplashActivityKt activity) {
            // Receives only what injectBaseActivity sets.
            injectBaseActivity(activity);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the view model keys with a builder for ViewModelC.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Built anew on each call. It has to list the same classes as getHiltViewModelMap;
            // both currently hold the same six.
            Map<Class<?>, Boolean> keys = new HashMap<>();
            keys.put(SplashViewModel.class, true);
            keys.put(SearchingForDriverViewModel.class, true);
            keys.put(TripDetailsViewModel.class, true);
            keys.put(NextRidesViewModel.class, true);
            keys.put(ExtraPassengersViewModel.class, true);
            keys.put(ImLateViewModel.class, true);
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // The handle and lifecycle are accepted and dropped. build() passes this activity
            // component's activity into a new ViewModelC.
            return new ViewModelComponentBuilder() {
                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    return new ViewModelC(activity);
                }
            };
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // The view is not kept; each build() returns a new ViewC.
            return new ViewComponentBuilder() {
                @Override
                public ViewComponentBuilder view(View view) {
                    return this;
                }

                @Override
                public ViewComponent build() {
                    return new ViewC();
                }
            };
        }
    }

    /**
     * Each map entry builds its view model when asked, with new use cases over the app singletons.
     */
    private final class ViewModelC extends ViaRiderViewModelComponent {
        private final Activity activity;

        ViewModelC(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> viewModels = new HashMap<>();
            // Each SplashViewModel receives a new LoadSplashUseCase, with its whole set of splash
            // steps.
            viewModels.put(SplashViewModel.class, () -> new SplashViewModel(loadSplashUseCase()));
            // A new SearchingForDriverModule is made for each view model, unlike the app modules
            // held as fields.
            viewModels.put(SearchingForDriverViewModel.class, () -> new SearchingForDriverViewModel(
                    SearchingForDriverUseCaseFactory.provideSearchingForDriverUseCase(new SearchingForDriverModule(), context,
                            appModule.provideConfigManager())));
            viewModels.put(TripDetailsViewModel.class, () -> new TripDetailsViewModel(
                    LegacyMultiLegRouteDetailsFactory.provideLegacyMultiLegRouteDetails(tripDetailsModule, getTripDetailsMapper(),
                            getCityManager(), getCredentialsRepository(), clientUtil(),
                            appModule.provideWebVerificationRepository(context), multiLegRepository())));
            // AnalyticsTracker here is the imported via.rider.analytics class, which takes a
            // context. The single-type import shadows the same-package via.rider.AnalyticsTracker.
            viewModels.put(NextRidesViewModel.class, () -> new NextRidesViewModel(AnalyticsTracker.getInstance(context),
                    appModule.provideConnectivityManager(context), getCredentialsRepository(), getCommonRepository(),
                    provideLocalRiderConfigurationRepository(), getRiderConfigurationRepository(),
                    getLocalFeatureToggleRepository(), getRideRepository(), clientUtil()));
            // Casts the component's context to Application and shares the cached extra passengers
            // repository.
            viewModels.put(ExtraPassengersViewModel.class, () -> new ExtraPassengersViewModel((Application) context,
                    extraPassengersRepository()));
            // Builds a new repository and mapper for each ImLateViewModel.
            viewModels.put(ImLateViewModel.class, () -> new ImLateViewModel(
                    ImLateRepositoryFactory.provideImLateRepository(imLateModule, getCredentialsRepository(), clientUtil(), getCityManager()),
                    ImLateMapperFactory.provideImLateMapper(imLateModule, getLocalFeatureToggleRepository())));
            return viewModels;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Returns an empty map, so no view model here is created with assisted arguments.
            return new HashMap<>();
        }
    }

    /**
     * Static and empty, so it holds no reference to the app component.
     */
    private static final class ViewC implements ViewComponent, GeneratedComponent {
    }

    /**
     * Declares no members of its own.
     */
    private final class ServiceC extends ViaRiderServiceComponent {
    }
}
