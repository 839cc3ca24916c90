package via.rider.features.timeslots.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lists the timeslots use case binding on the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TimeslotsRepositoryEntryPoint : TimeslotsUseCaseEntryPoint
