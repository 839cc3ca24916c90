/*
 * Binds the two timeslots repository interfaces to their implementations. Their dependencies are
 * supplied by the Hilt graph as provider parameters. Neither provider is scoped, so each request
 * builds a new implementation object.
 */
package via.rider.features.timeslots.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.features.timeslots.repo.TimeslotMethodsRepositoryImpl
import via.rider.features.timeslots.repo.TimeslotsRepository
import via.rider.features.timeslots.repo.TimeslotsRepositoryImpl
import via.rider.repository.CredentialsRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.ClientUtil

@Module
@InstallIn(SingletonComponent::class)
class TimeslotsRepositoryModule {

    @Provides
    fun provideTimeslotsRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil
    ): TimeslotsRepository = TimeslotsRepositoryImpl(credentialsRepository, clientUtil)

    /**
     * Takes the same credentials and client dependencies as the timeslots repository, plus the
     * prescheduling timeslots repository. The graph must be able to provide all three.
     */
    @Provides
    fun provideTimeslotMethodsRepository(
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil,
        preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository
    ): TimeslotMethodsRepository = TimeslotMethodsRepositoryImpl(credentialsRepository, clientUtil, preschedulingTimeslotsRepository)
}
