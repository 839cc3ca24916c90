package via.rider.features.splash.usecase.entry_points

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.splash.usecase.data.GetCityForSplashUseCase

/**
 * Hilt entry point that provides the use case loading the city while the splash screen shows.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashCityEntryPoint {
    fun getCityForSplashUseCase(): GetCityForSplashUseCase
}
