/*
 * Builds the splash data use cases through plain constructor calls and holds no state of its own,
 * so each call returns a new instance. The account, POI types, city, feature toggle and rider
 * config builders all take a SplashWorkScheduler alongside their data sources. The heartbeat
 * builder takes no scheduler; it takes the city manager, credentials, client utility, share
 * configuration, ride and help info repositories instead. Arguments are passed on by position in
 * the order received, so any change to a use case constructor has to be matched here.
 */
package via.rider.features.splash

import via.rider.account.data_manager.AccountStore
import via.rider.features.city.CityManager
import via.rider.features.common.repository.CityRepository
import via.rider.features.common.repository.FeatureTogglesRepository
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.features.payments.PaymentApplicationInitializer
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiTypesLocalRepository
import via.rider.features.splash.usecase.SplashWorkScheduler
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase
import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.RideRepository
import via.rider.repository.ShareConfigurationRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.util.ClientUtil

object SplashUseCaseFactory {

    /**
     * Passes the account store first and the scheduler second, by position, so this order must
     * match the GetAccountForSplashUseCase constructor.
     */
    fun createGetAccountForSplashUseCase(
        accountManager: AccountStore,
        workerTriggerUseCase: SplashWorkScheduler
    ): GetAccountForSplashUseCase {
        return GetAccountForSplashUseCase(accountManager, workerTriggerUseCase)
    }

    /**
     * Takes both the POI types use case and the local POI types repository, and passes them ahead
     * of the scheduler.
     */
    fun createGetPoiTypesForSplashUseCase(
        poiTypesUseCase: GetPoiTypesUseCase,
        poiTypesLocalRepository: PoiTypesLocalRepository,
        workerTriggerUseCase: SplashWorkScheduler
    ): GetPoiTypesForSplashUseCase {
        return GetPoiTypesForSplashUseCase(
            poiTypesUseCase,
            poiTypesLocalRepository,
            workerTriggerUseCase
        )
    }

    /**
     * The repository parameter is spelled with its full package name, but it is the same
     * CityRepository type that is imported above.
     */
    fun createGetCityForSplashUseCase(
        cityManager: CityManager,
        getCityRepository: via.rider.features.common.repository.CityRepository,
        workerTriggerUseCase: SplashWorkScheduler
    ): GetCityForSplashUseCase {
        return GetCityForSplashUseCase(
            cityManager,
            getCityRepository,
            workerTriggerUseCase
        )
    }

    /**
     * The local toggle repository comes before the remote FeatureTogglesRepository, which follows
     * the constructor's positional order.
     */
    fun createGetFeatureTogglesForSplashUseCase(
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        remoteFeatureTogglesRepository: FeatureTogglesRepository,
        workerTriggerUseCase: SplashWorkScheduler
    ): GetFeatureTogglesForSplashUseCase {
        return GetFeatureTogglesForSplashUseCase(
            localFeatureToggleRepository,
            remoteFeatureTogglesRepository,
            workerTriggerUseCase
        )
    }

    /**
     * Although its name mentions session data, this returns a GetHeartBeatForSplashUseCase, and it
     * is the only builder here that receives no SplashWorkScheduler.
     */
    fun createGetSessionDataForSplashUseCase(
        cityManager: CityManager,
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil,
        shareConfigurationRepository: ShareConfigurationRepository,
        rideRepository: RideRepository,
        userHelpInfoRepository: UserHelpInfoRepository
    ): GetHeartBeatForSplashUseCase {
        return GetHeartBeatForSplashUseCase(
            cityManager,
            credentialsRepository,
            clientUtil,
            shareConfigurationRepository,
            rideRepository,
            userHelpInfoRepository
        )
    }

    /**
     * Passes a PaymentApplicationInitializer as the fourth argument, after the scheduler; this is
     * the only builder here that hands a payments dependency to its use case.
     */
    fun createGetRiderConfigForSplashUseCase(
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
        remoteRiderConfigurationRepository: RiderConfigurationRepository,
        workerTriggerUseCase: SplashWorkScheduler,
        paymentApplicationInitializer: PaymentApplicationInitializer
    ) : GetRiderConfigForSplashUseCase {
        return GetRiderConfigForSplashUseCase(
            localRiderConfigurationRepository,
            remoteRiderConfigurationRepository,
            workerTriggerUseCase,
            paymentApplicationInitializer
        )
    }
}
