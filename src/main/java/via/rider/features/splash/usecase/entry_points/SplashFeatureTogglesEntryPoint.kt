package via.rider.features.splash.usecase.entry_points

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase

/**
 * Hilt entry point that provides the use case loading the feature toggles while the splash screen shows.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashFeatureTogglesEntryPoint {
    fun getFeatureTogglesForSplashUseCase(): GetFeatureTogglesForSplashUseCase
}
