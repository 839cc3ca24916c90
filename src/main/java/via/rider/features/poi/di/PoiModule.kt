/*
 * Hilt bindings for the point-of-interest feature, installed in the application-wide component.
 * The providers form a chain. Preferences storage, built on SharedPreferences and Gson, backs the
 * local POI-types cache. The remote repository is built on CredentialsRepository. Together with
 * LocalFeatureToggleRepository, those two make GetPoiTypesUseCase. None of the providers carries a
 * scope annotation, so each injection builds new instances.
 */
package via.rider.features.poi.di

import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.repository.PoiCredentialsRepository
import via.rider.features.poi.repository.PoiPreferencesRepository
import via.rider.features.poi.repository.PoiRemoteRepository
import via.rider.features.poi.repository.PoiTypesLocalRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository

@Module
@InstallIn(SingletonComponent::class)
class PoiModule {

    /**
     * Wraps the app's CredentialsRepository so that POI code reads only the rider's WhoAmI.
     */
    @Provides
    fun providePoiCredentialsRepository(credentialsRepository: CredentialsRepository): PoiCredentialsRepository =
        PoiCredentialsRepository(credentialsRepository)

    @Provides
    fun providePoiPreferencesRepository(sharedPreferences: SharedPreferences, gson: Gson): PoiPreferencesRepository =
        PoiPreferencesRepository(sharedPreferences, gson)

    @Provides
    fun providePoiRemoteRepository(credentialsRepository: CredentialsRepository): PoiRemoteRepository =
        PoiRemoteRepository(credentialsRepository)

    @Provides
    fun providePoiTypesLocalRepository(poiPreferencesRepository: PoiPreferencesRepository): PoiTypesLocalRepository =
        PoiTypesLocalRepository(poiPreferencesRepository)

    /**
     * The use case receives the remote and local repositories built by the providers above, so
     * changing how they are built changes it too.
     */
    @Provides
    fun provideGetPoiTypesUseCase(
        localFeatureToggleRepository: LocalFeatureToggleRepository,
        poiRemoteRepository: PoiRemoteRepository,
        poiTypesLocalRepository: PoiTypesLocalRepository,
    ): GetPoiTypesUseCase = GetPoiTypesUseCase(localFeatureToggleRepository, poiRemoteRepository, poiTypesLocalRepository)
}
