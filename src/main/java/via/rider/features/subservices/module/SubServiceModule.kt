/*
 * Hilt bindings that build the sub-service repository and interactor in the singleton component.
 * Neither provider is scoped, so every injection gets a new instance.
 */
package via.rider.features.subservices.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountStore
import via.rider.features.subservices.SubServiceInteractor
import via.rider.features.subservices.SubServiceRepository
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Hilt module for providing sub-service-related dependencies.
 */
@Module
@InstallIn(SingletonComponent::class)
class SubServiceModule {
    
    @Provides
    fun provideSubServiceRepository(): SubServiceRepository {
        return SubServiceRepository(ViaRiderApplication.getInstance())
    }
    
    @Provides
    fun provideSubServiceInteractor(): SubServiceInteractor {
        // Calls provideSubServiceRepository directly instead of taking it as a parameter, so the
        // interactor holds its own new repository. The configuration repository and account store
        // come from their static accessors.
        return SubServiceInteractor(
            provideSubServiceRepository(),
            LocalRiderConfigurationRepository.getInstance(ViaRiderApplication.getInstance()),
            AccountStore.get()
        )
    }
}
