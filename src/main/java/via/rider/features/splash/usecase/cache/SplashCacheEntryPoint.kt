package via.rider.features.splash.usecase.cache

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point that provides the caches the splash screen fills.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashCacheEntryPoint {
    fun getCityCache(): CityCache
    fun getFeatureTogglesCache(): FeatureTogglesCache
}
