/*
 * Gives code that Hilt does not inject the LocalRiderConfigurationRepository bound in the
 * singleton component. get looks up this entry point on the application instance and returns what
 * its provider gives.
 */
package via.rider.repository

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@InstallIn(SingletonComponent::class)
@EntryPoint
interface LocalRiderConfigurationRepositoryEntrypoint {

    fun provideLocalRiderConfigurationRepository(): LocalRiderConfigurationRepository

    companion object {
        /**
         * JvmStatic lets Java call this as a static method of the interface.
         */
        @JvmStatic
        fun get(): LocalRiderConfigurationRepository =
            EntryPoints.get(ViaRiderApplication.getInstance(), LocalRiderConfigurationRepositoryEntrypoint::class.java)
                .provideLocalRiderConfigurationRepository()
    }
}
