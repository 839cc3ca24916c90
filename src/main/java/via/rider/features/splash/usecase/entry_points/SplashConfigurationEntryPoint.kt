package via.rider.features.splash.usecase.entry_points

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase

/**
 * Hilt entry point that provides the use case loading the rider configuration while the splash screen shows.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashConfigurationEntryPoint {
    fun getRiderConfigForSplashUseCase(): GetRiderConfigForSplashUseCase
}
