package via.rider.features.van_route.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.van_route.VanRouteRepository

/**
 * Exposes the van route repository to callers that are not injected.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface VanRouteEntryPoint {

    fun getVanRouteRepository(): VanRouteRepository
}
