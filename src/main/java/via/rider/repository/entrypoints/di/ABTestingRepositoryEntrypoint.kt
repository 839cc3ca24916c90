/*
 * Lets code outside Hilt injection obtain the singleton-component ABTestingRepository. get() looks
 * up this entry point on the application and calls its provider, so it works only once the
 * application instance exists.
 */
package via.rider.repository.entrypoints.di

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.repository.ABTestingRepository

@InstallIn(SingletonComponent::class)
@EntryPoint
interface ABTestingRepositoryEntrypoint {

    fun provideABTestingRepository(): ABTestingRepository

    companion object {
        @JvmStatic
        fun get(): ABTestingRepository =
            EntryPoints.get(ViaRiderApplication.getInstance(), ABTestingRepositoryEntrypoint::class.java)
                .provideABTestingRepository()
    }
}
