/*
 * Lets code that Hilt does not inject get the singleton RiderConfigurationCache; the context
 * passed in must reach the application's Hilt component.
 */
package via.rider.features.splash.usecase.cache

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic

/**
 * Hilt entry point that provides RiderConfigurationCache.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CacheEntryPoint {
    fun getCache(): RiderConfigurationCache

    companion object {
        /**
         * Static for Java callers.
         */
        @JvmStatic
        fun get(appContext: Context): RiderConfigurationCache =
            EntryPoints
                .get(appContext, CacheEntryPoint::class.java)
                .getCache()
    }
}
