package via.rider.features.splash.usecase

import via.rider.features.service_area.usecase.GetPolygonsUseCase
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase
import via.rider.features.splash.usecase.data.GetHeartBeatForSplashUseCase
import via.rider.features.splash.usecase.data.GetPoiTypesForSplashUseCase
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase
import via.rider.util.ViaLocationProvider2

/**
 * Dependencies used while loading the splash screen, grouped in a single class.
 *
 * @param locationProvider Provider for location updates
 * @param getHeartBeat Use case for getting heart beat
 * @param getCity Use case for getting city
 * @param getRiderConfiguration Use case for getting rider configuration
 * @param getFeatureToggles Use case for getting feature toggles
 * @param getAccount Use case for getting rider account
 * @param getPoiTypesForSplashUseCase Use case for getting point of interest types
 * @param getPolygonsUseCase Use case for getting polygons
 */
class SplashDependencies(
    val locationProvider: ViaLocationProvider2,
    val getHeartBeat: GetHeartBeatForSplashUseCase,
    val getCity: GetCityForSplashUseCase,
    val getRiderConfiguration: GetRiderConfigForSplashUseCase,
    val getFeatureToggles: GetFeatureTogglesForSplashUseCase,
    val getAccount: GetAccountForSplashUseCase,
    val getPoiTypesForSplashUseCase: GetPoiTypesForSplashUseCase,
    val getPolygonsUseCase: GetPolygonsUseCase
)
