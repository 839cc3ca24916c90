/*
 * Lets code that Hilt does not inject fetch the singleton-component AuthErrorRepository.
 * getAuthErrorRepository looks up this entry point on the application instance and calls its
 * provider.
 */
package via.rider.repository

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@InstallIn(SingletonComponent::class)
@EntryPoint
interface AuthErrorRepositoryEntryPoint {

    fun provideAuthErrorRepository(): AuthErrorRepository

    companion object {
        /**
         * JvmStatic lets Java callers call this as a static method of the interface.
         */
        @JvmStatic
        fun getAuthErrorRepository(): AuthErrorRepository =
            EntryPoints.get(ViaRiderApplication.getInstance(), AuthErrorRepositoryEntryPoint::class.java)
                .provideAuthErrorRepository()
    }
}
