package via.rider.features.im_late.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.city.CityRepository
import via.rider.features.im_late.mapper.ImLateMapper
import via.rider.features.im_late.repo.ImLateRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.ClientUtil

@Module
@InstallIn(SingletonComponent::class)
class ImLateModule {

    /**
     * The toggles decide whether the mapper offers any pickup times; without prescheduling it
     * offers none.
     */
    @Provides
    fun provideImLateMapper(toggleRepository: LocalFeatureToggleRepository): ImLateMapper =
        ImLateMapper(toggleRepository)

    @Provides
    fun provideImLateRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil,
        cityRepository: CityRepository,
    ): ImLateRepository = ImLateRepository(credentialsRepository, clientUtil, cityRepository)
}
