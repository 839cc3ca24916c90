/*
 * Lets code that is not injected reach the singleton CityManager by looking this entry point up on
 * the application through Hilt's EntryPoints.
 */
package via.rider.features.common.di

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CommonEntryPoint {

    /**
     * The same city instance that is injected as CityRepository.
     */
    fun getCityManager(): CityManager

    companion object {
        /**
         * JvmStatic lets Java callers write CommonEntryPoint.get() without going through the
         * companion.
         */
        @JvmStatic
        fun get(): CommonEntryPoint =
            EntryPoints.get(ViaRiderApplication.getInstance(), CommonEntryPoint::class.java)
    }
}
