/*
 * Gives the city worker both the shared CityRepository and the FeatureCityRepository from the
 * singleton component. The worker can then fetch a city from the server and store it locally
 * without constructor injection.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.city.FeatureCityRepository
import via.rider.features.common.repository.CityRepository

/**
 * Entry point for workers
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CityEntryPoint {

    fun getCommonRepository(): CityRepository
    fun getCityRepository(): FeatureCityRepository

    companion object Accessor {
        /**
         * Defaults to the application instance, so it works anywhere without a Context at hand.
         */
        fun getEntryPoint(
            context: Context = ViaRiderApplication.getInstance()
        ): CityEntryPoint = EntryPointAccessors.fromApplication(
            context,
            CityEntryPoint::class.java
        )
    }
}
