package via.rider.features.splash.usecase.entry_points

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.service_area.usecase.GetPolygonsUseCase
import via.rider.features.splash.usecase.SplashWorkScheduler

/**
 * Hilt entry point for the background work the splash screen leaves behind: the scheduler and
 * the service area polygons.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashNavigationEntryPoint {
    fun getSplashWorkScheduler(): SplashWorkScheduler
    fun getPolygonsUseCase(): GetPolygonsUseCase
}
