/*
 * Exposes both RiderConfigurationRepository and LocalRiderConfigurationRepository from the
 * singleton component. A caller that Hilt does not build can reach the two together through one
 * lookup in Accessor.getEntryPoint.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Entry point for workers
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RiderConfigEntryPoint {

    fun getRiderConfigurationRepository(): RiderConfigurationRepository
    fun getConfigRepository(): LocalRiderConfigurationRepository

    companion object Accessor {
        /**
         * Each call does a fresh lookup on the application component, and the default Context is
         * the application instance.
         */
        fun getEntryPoint(
            context: Context = ViaRiderApplication.getInstance()
        ): RiderConfigEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RiderConfigEntryPoint::class.java
        )
    }
}
