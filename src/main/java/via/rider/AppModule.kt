/*
 * Builds or looks up the app-wide objects that the rest of the rider app receives as dependencies.
 * These include Android system services, process-wide singletons reached through getInstance or
 * instance, repositories built from a Context, and composed objects whose own dependencies arrive
 * as parameters. The class keeps no state, so every value must be passed in by the caller.
 * Constructor-based methods therefore return a new object on each call, while singleton lookups
 * hand back whatever their owner holds. Several methods cast the given Context to Application or
 * ViaRiderApplication or read ViaRiderApplication.getInstance(), so they only work once the
 * application object exists and its context is the one passed in.
 */
package via.rider

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.gson.Gson
import java.io.File
import via.rider.account.data_manager.AccountStore
import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase2
import via.rider.analytics.AnalyticsEventsTracker
import via.rider.analytics.AnalyticsFactory
import via.rider.analytics.AnalyticsTracker
import via.rider.analytics.usecase.AnalyticsPropertiesUseCase
import via.rider.analytics.usecase.AnalyticsUseCase
import via.rider.analytics.usecase.AnalyticsUserUseCase
import via.rider.eventbus.BusProvider
import via.rider.features.authentication.AuthenticationClient
import via.rider.features.authentication.RecaptchaAuthenticationClient
import via.rider.features.authentication.login.LoginInteractor
import via.rider.features.cancellation.use_case.CancellationUseCase
import via.rider.features.city.CityManager
import via.rider.features.city.CityRepository
import via.rider.features.city.CityRepositoryImpl
import via.rider.features.common.repository.CommonRepositoryBase
import via.rider.features.common.repository.CommonRepositoryBaseImpl
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.common.repository.OriginDestinationRepository
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.features.notifications.NotificationHelper
import via.rider.features.notifications.NotificationHelperApi33
import via.rider.features.notifications.NotificationHelperLegacy
import via.rider.features.payments.PaymentApplicationInitializer
import via.rider.features.payments.usecase.InitPaymentClientWithSdkKeyUseCase
import via.rider.features.splash.usecase.cache.CityCache
import via.rider.features.splash.usecase.cache.FeatureTogglesCache
import via.rider.features.splash.usecase.cache.RiderConfigurationCache
import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper
import via.rider.features.web_verification.repository.WebVerificationRepository
import via.rider.features.web_verification.repository.WebVerificationRepositoryProvider
import via.rider.features.zoom_button.MarkerSizeCalculator
import via.rider.frontend.network.ApiClient
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.managers.ConcessionPlusOneManager
import via.rider.managers.HeartBeatManager
import via.rider.managers.HeartBeatManagerKT
import via.rider.managers.SessionManager
import via.rider.managers.SettingsManager
import via.rider.managers.TripNotificationsManager
import via.rider.repository.ABTestingRepository
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.AnalyticsRepository
import via.rider.repository.AuthErrorRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.LoginEmailRepository
import via.rider.repository.MainActionsRepository
import via.rider.repository.NewViaPassRepository
import via.rider.repository.PlusOneTypeRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.ProposalsRepository
import via.rider.repository.RideDetailsRepository
import via.rider.repository.RideInfoRepository
import via.rider.repository.RideProposalRepository
import via.rider.repository.RideRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.repository.TravelReasonRepository
import via.rider.repository.UserInfoRepository
import via.rider.repository.UserPhotoRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.util.ClientUtil
import via.rider.util.LocationProvider
import via.rider.util.PermissionsHelper
import via.rider.util.ViaLocationProvider2
import via.rider.util.leanplum.LeanplumVariablesWorker

/**
 * Stateless holder of factory methods. Nothing here caches a result, so sharing an instance is up
 * to the caller or to the singleton being looked up.
 */
class AppModule {

    /**
     * Hands back the process-wide WorkManager. This depends on WorkManager having been initialized
     * for the app, either automatically or through an on-demand configuration.
     */
    fun provideWorkManager(context: Context): WorkManager {
        return WorkManager.getInstance(context)
    }

    /**
     * The result of getSystemService is cast with a hard cast, so a null service makes this call
     * throw instead of returning null.
     */
    fun provideConnectivityManager(appContext: Context) =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Assembles an AnalyticsUseCase from two sub-use-cases that share the same city and
     * credentials repositories passed in here. The exception handler is not a parameter; it is the
     * same singleton returned by provideExceptionHandler.
     */
    fun provideAnalyticsUseCase(
        cityManager: CityRepository,
        accountManager: AccountStore,
        credentialsRepository: CredentialsRepository,
        userInfoRepository: UserInfoRepository
    ): AnalyticsUseCase {
        return AnalyticsUseCase(
            ExceptionHandlerWrapper.getInstance<ExceptionHandlerWrapper>(),
            cityManager,
            userInfoRepository,
            AnalyticsPropertiesUseCase(cityManager, accountManager, credentialsRepository),
            AnalyticsUserUseCase(cityManager, credentialsRepository)
        )
    }

    /**
     * Builds a new CredentialsRepository on each call. provideCommonRepository also constructs its
     * own instance instead of receiving this one.
     */
    fun provideCredentialsRepository(appContext: Context): CredentialsRepository {
        return CredentialsRepository(appContext)
    }

    /**
     * One of five methods here that return a plain String: device name, client identifier, app
     * name, SDK version and app version. A caller resolving by type alone cannot tell them apart.
     */
    fun provideDeviceName(clientUtil: ClientUtil): String {
        return clientUtil.getDeviceName()
    }

    /**
     * The constructor order (credentials, clientUtil, city) differs from this method's parameter
     * order, so the arguments must be matched by name when editing.
     */
    fun provideApiClient(
        credentialsRepository: CredentialsRepository,
        cityRepository: CityRepository,
        clientUtil: ClientUtil
    ): ApiClient {
        return ApiClient(credentialsRepository, clientUtil, cityRepository)
    }

    /**
     * commit() is used instead of apply() so the clear finishes on disk before the file is deleted
     * and creation is retried. The lint warning about synchronous writes is suppressed for that
     * reason.
     */
    @SuppressLint("ApplySharedPref")
    fun provideEncryptedSharedPreferences(context: Context): SharedPreferences {
        return try {
            createEncryptedSharedPreferences(context)
        } catch (e: Exception) {
            // The encrypted store could not be opened: wipe it and try again
            val datastore = File(
                "${context.filesDir.parent}/shared_prefs/VIA_SPLASH_SHARED_PREFS_encrypted.xml"
            )
            // Clearing through getSharedPreferences empties the instance Android caches in memory
            // for this name. Without it, stale entries could still be served after the file is
            // deleted.
            context
                .getSharedPreferences(datastore.nameWithoutExtension, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit()
            // The boolean result is ignored, so a file that is already missing does not stop the
            // retry.
            datastore.delete()
            // The original failure is logged before the retry, so the cause is recorded even if
            // the second attempt throws.
            ExceptionHandlerWrapper.getInstance<ExceptionHandlerWrapper>()
                .logException(
                    Exception(
                        "Failed to create encrypted shared preferences for ",
                        e
                    )
                )
            // Retries creation once with the store wiped, returning the fresh encrypted preferences
            // on success. A second failure is thrown to the caller.
            createEncryptedSharedPreferences(context)
        }
    }

    /**
     * Creates the encrypted store with a master key kept in the Android Keystore. Preference names
     * are encrypted with deterministic AES256-SIV, so the same name always maps to the same stored
     * key and lookups work. Values use AES256-GCM.
     */
    private fun createEncryptedSharedPreferences(context: Context): SharedPreferences =
        EncryptedSharedPreferences.create(
            context,
            "VIA_SPLASH_SHARED_PREFS_encrypted",
            MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

    /**
     * The event bus lives on the application object. Passing any context that is not
     * ViaRiderApplication, such as an Activity, fails with ClassCastException.
     */
    fun provideBusProvider(appContext: Context): BusProvider {
        return (appContext as ViaRiderApplication).eventBus
    }

    /**
     * Returns the same singleton that provideAnalyticsUseCase and the encrypted-preferences
     * fallback use directly.
     */
    fun provideExceptionHandler(): via.rider.infra.exception.ExceptionHandlerWrapper {
        return ExceptionHandlerWrapper.getInstance<ExceptionHandlerWrapper>()
    }

    fun provideLocalFeatureToggleRepository(featureTogglesCache: FeatureTogglesCache): LocalFeatureToggleRepository {
        return LocalFeatureToggleRepository(featureTogglesCache)
    }

    /**
     * Any SharedPreferences is accepted. Whether toggles land in the plain splash store or the
     * encrypted one depends on which instance the caller passes.
     */
    fun provideFeatureTogglesCache(
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): FeatureTogglesCache {
        return FeatureTogglesCache(sharedPreferences, gson)
    }

    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * Registering the Kotlin module lets Jackson use Kotlin constructors, default arguments and
     * nullability when reading JSON into Kotlin classes.
     */
    fun provideObjectMapper(): ObjectMapper {
        return ObjectMapper()
            .registerKotlinModule()
            .registerModule(SimpleModule())
    }

    /**
     * The helper is chosen by the running SDK level. From API 33 (TIRAMISU), posting notifications
     * needs a runtime permission, so only that branch receives the PermissionsHelper.
     */
    fun provideNotificationHelper(
        context: Context,
        permissionsHelper: PermissionsHelper
    ): NotificationHelper {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            NotificationHelperApi33(
                NotificationManagerCompat.from(context),
                permissionsHelper
            )
        else
            NotificationHelperLegacy(NotificationManagerCompat.from(context))
    }

    /**
     * Uses the same three inputs as provideCommonRepositoryWithClient. The two methods differ only
     * in the type they build.
     */
    fun provideCommonRepositoryBase(
        credentialsRepository: CredentialsRepository,
        cityManager: CityRepository,
        clientUtil: ClientUtil
    ): CommonRepositoryBase {
        return CommonRepositoryBaseImpl(credentialsRepository, cityManager, clientUtil)
    }

    fun provideCommonRepositoryWithClient(
        credentialsRepository: CredentialsRepository,
        cityManager: CityRepository,
        clientUtil: ClientUtil
    ): RiderConfigurationRepository {
        return RiderConfigurationRepository(credentialsRepository, cityManager, clientUtil)
    }

    fun provideClientUtil(appContext: Context): ClientUtil {
        return ClientUtil(appContext)
    }

    fun provideUserPhotoRepository(appContext: Context): UserPhotoRepository {
        return UserPhotoRepository(appContext)
    }

    /**
     * The result is declared as CityManager, but the object built is CityRepositoryImpl, backed by
     * the given CityCache.
     */
    fun provideCityManager(cityDataCache: CityCache): CityManager {
        return CityRepositoryImpl(cityDataCache)
    }

    fun provideUserInfoRepository(appContext: Context): UserInfoRepository {
        return UserInfoRepository(appContext)
    }

    /**
     * Despite its name, this returns a CityCache. That cache is given the preferences, the Gson
     * instance and a context.
     */
    fun provideSplashContextCache(
        sharedPreferences: SharedPreferences,
        gson: Gson,
        context: Context
    ): CityCache {
        return CityCache(sharedPreferences, gson, context)
    }

    fun provideTravelReasonRepository(context: Context): TravelReasonRepository {
        return TravelReasonRepository.getInstance(context)
    }

    /**
     * Joins manufacturer and model with a plus sign. For example, maker M and model X give "M+X".
     */
    fun provideClientIdentifier(context: Context): String {
        return ClientUtil.getManufacturer(context) + "+" + ClientUtil.getModel(context)
    }

    fun provideTripStateMachine(): TripStateMachine {
        return TripStateMachine.TripStateMachineHolder.getInstance()
    }

    /**
     * The context is cast to Application, so a non-application context throws ClassCastException
     * here.
     */
    fun provideAuthenticationClient(context: Context): AuthenticationClient {
        return RecaptchaAuthenticationClient(context as Application, "YOUR_RECAPTCHA_SITE_KEY")
    }

    /**
     * Opens the plain, unencrypted preferences file. It is a separate file from the encrypted
     * store, whose name adds the _encrypted suffix.
     */
    fun provideSplashSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "VIA_SPLASH_SHARED_PREFS",
            Context.MODE_PRIVATE
        )
    }

    fun provideAuthErrorRepository(context: Context): AuthErrorRepository {
        return AuthErrorRepository(context)
    }

    fun provideAnalyticsEventsTracker(): AnalyticsEventsTracker {
        return AnalyticsEventsTracker()
    }

    /**
     * If the application label has no string resource (labelRes is 0), the raw nonLocalizedLabel
     * is used. Otherwise the label is resolved through appContext, so it follows the current
     * locale.
     */
    fun provideAppName(appContext: Context): String {
        return appContext.getApplicationInfo().run {
            if (labelRes == 0) nonLocalizedLabel.toString() else appContext.getString(labelRes)
        }
    }

    fun provideShareConfigurationRepository(appContext: Context): ShareConfigurationRepository {
        return ShareConfigurationRepository(appContext)
    }

    /**
     * Reports the running API level as text. For example, SDK_INT 33 gives "33".
     */
    fun provideSdkVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    fun provideSettingsManager(context: Context): SettingsManager {
        return SettingsManager.getInstance(context)
    }

    fun provideAnalyticsTracker(appContext: Context): AnalyticsTracker {
        return AnalyticsFactory.AnalyticsTrackerProvider.create(appContext).build()
    }

    fun provideSessionManager(): SessionManager {
        return SessionManager.getInstance()
    }

    fun provideAnalyticsRepository(context: Context): AnalyticsRepository {
        return AnalyticsRepository(context)
    }

    fun provideSearchingForDriverUseCase(rideInfoRepository: RideInfoRepository): SearchingForDriverUseCase2 {
        return SearchingForDriverUseCase2(rideInfoRepository)
    }

    fun provideAddressHistoryRepository(appContext: Context): AddressHistoryRepository {
        return AddressHistoryRepository(appContext)
    }

    /**
     * Resources come from the application singleton's localizedResources rather than from
     * appContext. This ties the manager to ViaRiderApplication having been created.
     */
    fun provideTripNotificationsManager(
        appContext: Context, tripDetailsNotificationsMapper: TripDetailsNotificationsMapper,
        heartBeatManagerKT: HeartBeatManagerKT
    ): TripNotificationsManager {
        val resources = ViaRiderApplication.getInstance().localizedResources
        return TripNotificationsManager(
            appContext,
            tripDetailsNotificationsMapper,
            heartBeatManagerKT,
            resources
        )
    }

    fun provideABTestingRepository(appContext: Context): ABTestingRepository {
        return ABTestingRepository(appContext)
    }

    fun provideLocalRiderConfigurationRepository(appContext: Context): LocalRiderConfigurationRepository {
        return LocalRiderConfigurationRepository(appContext)
    }

    /**
     * The location provider passed here is normally the one from provideLocationProvider. The same
     * HeartBeatManagerKT is then exposed as HeartBeatManager through bindHeartBeatManager.
     */
    fun provideHeartBeatManagerKT(
        clientUtil: ClientUtil,
        credentialManager: CredentialsRepository,
        cityManager: CityRepository,
        locationProvider: ViaLocationProvider2
    ): HeartBeatManagerKT {
        return HeartBeatManagerKT(clientUtil, credentialManager, cityManager, locationProvider)
    }

    /**
     * Like the other caches, this one reads and writes whichever SharedPreferences instance the
     * caller supplies.
     */
    fun provideSplashPreferenceCache(
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): RiderConfigurationCache {
        return RiderConfigurationCache(sharedPreferences, gson)
    }

    fun provideRideScheduleRepository(): RideScheduleRepository {
        return RideScheduleRepository.getInstance()
    }

    fun provideRideRepository(context: Context): RideRepository {
        return RideRepository(context)
    }

    fun provideRideProposalRepository(appContext: Context): RideProposalRepository {
        return RideProposalRepository(appContext)
    }

    fun provideResources(appContext: Context): Resources {
        return appContext.getResources()
    }

    fun provideRideInfoRepository(appContext: Context): RideInfoRepository {
        return RideInfoRepository(appContext)
    }

    fun provideRideDetailsRepository(appContext: Context): RideDetailsRepository {
        return RideDetailsRepository(appContext)
    }

    /**
     * Builds its own CredentialsRepository and ClientUtil from the context instead of receiving
     * them. Only the city repository comes from the caller.
     */
    fun provideCommonRepository(
        context: Context,
        cityManager: CityRepository
    ): FeatureTogglesRepository {
        return FeatureTogglesRepository(
            CredentialsRepository(context),
            cityManager,
            ClientUtil(context)
        )
    }

    /**
     * The repository is taken from the RepositoriesContainer singleton rather than constructed
     * here.
     */
    fun provideProposalsRepository(): ProposalsRepository {
        return RepositoriesContainer.getInstance().getProposalsRepository()
    }

    fun providePreschedulingTimeslotsRepository(): PreschedulingTimeslotsRepository {
        return PreschedulingTimeslotsRepository.getInstance()
    }

    fun providePlusOneTypeRepository(context: Context): PlusOneTypeRepository {
        return PlusOneTypeRepository(context)
    }

    fun providePermissionsHelper(): PermissionsHelper {
        return PermissionsHelper()
    }

    fun providePaymentsManager(initPaymentClientWithSdkKeyUseCase: InitPaymentClientWithSdkKeyUseCase): PaymentApplicationInitializer {
        return PaymentApplicationInitializer(initPaymentClientWithSdkKeyUseCase)
    }

    fun provideOriginDestinationRepository(): OriginDestinationRepository {
        return OriginDestinationRepository.instance
    }

    /**
     * Returns a literal string, not a value read from the installed package's information.
     */
    fun provideAppVersion(): String {
        return "4.9.0"
    }

    fun provideNewViaPassRepository(appContext: Context): NewViaPassRepository {
        return NewViaPassRepository(appContext)
    }

    fun provideZoomButtonHelper(context: Context): MarkerSizeCalculator {
        return MarkerSizeCalculator(context)
    }

    fun provideMainActionsRepository(appContext: Context): MainActionsRepository {
        return MainActionsRepository.getInstance(appContext)
    }

    /**
     * Every dependency is passed straight through in the same order the LoginInteractor
     * constructor takes them.
     */
    fun provideLoginInteractor(
        credentialsRepository: CredentialsRepository,
        cityManager: CityRepository,
        clientUtil: ClientUtil,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
        authenticationClient: AuthenticationClient
    ): LoginInteractor {
        return LoginInteractor(
            credentialsRepository, cityManager, clientUtil,
            localRiderConfigurationRepository,
            authenticationClient
        )
    }

    fun provideLoginEmailRepository(appContext: Context): LoginEmailRepository {
        return LoginEmailRepository(appContext)
    }

    fun provideLeanplumVariablesWorker(): LeanplumVariablesWorker {
        return LeanplumVariablesWorker.getInstance()
    }

    fun provideCancellationUseCase(localRiderConfigurationRepository: LocalRiderConfigurationRepository): CancellationUseCase {
        return CancellationUseCase(localRiderConfigurationRepository)
    }

    fun provideInitPaymentClientUseCase(context: Context): InitPaymentClientWithSdkKeyUseCase {
        return InitPaymentClientWithSdkKeyUseCase(context)
    }

    /**
     * Creation is delegated to WebVerificationRepositoryProvider, which decides the concrete type.
     */
    fun provideWebVerificationRepository(appContext: Context): WebVerificationRepository {
        return WebVerificationRepositoryProvider.create(appContext)
    }

    fun provideConfigManager(): ConcessionPlusOneManager {
        return ConcessionPlusOneManager.getInstance()
    }

    /**
     * Returns the same object under its HeartBeatManager type. Callers of both types share one
     * instance only when they pass the same HeartBeatManagerKT.
     */
    fun bindHeartBeatManager(heartBeatManagerKT: HeartBeatManagerKT): HeartBeatManager {
        return heartBeatManagerKT
    }

    /**
     * Exposes the LocationProvider singleton as ViaLocationProvider2. This is the type
     * provideHeartBeatManagerKT expects.
     */
    fun provideLocationProvider(): ViaLocationProvider2 {
        return LocationProvider.getInstance()
    }
}
