/*
 * Lets code outside injection get the RiderConfigurationRepository from the Hilt singleton
 * component.
 */
package via.rider.features.common.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@InstallIn(SingletonComponent::class)
@EntryPoint
interface RiderConfigurationRepositoryEntryPoint {

    fun provideRiderConfigurationRepository(): RiderConfigurationRepository

    companion object Companion {
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): RiderConfigurationRepository =
            EntryPoints.get(context, RiderConfigurationRepositoryEntryPoint::class.java)
                .provideRiderConfigurationRepository()
    }
}
