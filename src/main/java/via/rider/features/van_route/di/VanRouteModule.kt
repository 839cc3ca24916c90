/*
 * Hilt module that builds the van route repository from the application context and the
 * credentials, city and client helpers, for the singleton component.
 */
package via.rider.features.van_route.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import via.rider.features.city.CityRepository
import via.rider.features.van_route.VanRouteRepository
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

@Module
@InstallIn(SingletonComponent::class)
class VanRouteModule {

    /**
     * Unscoped, so each injection, including each call through VanRouteEntryPoint, builds a new
     * repository.
     */
    @Provides
    fun provideVanRouteRepository(
        @ApplicationContext context: Context,
        credentialsRepository: CredentialsRepository,
        cityRepository: CityRepository,
        clientUtil: ClientUtil,
    ): VanRouteRepository = VanRouteRepository(context, credentialsRepository, cityRepository, clientUtil)
}
