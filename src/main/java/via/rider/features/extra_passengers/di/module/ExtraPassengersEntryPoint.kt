/*
 * Lets code outside Hilt injection fetch the singleton-component repository binding, as
 * ExtraPassengersModule.getInstance does.
 */
package via.rider.features.extra_passengers.di.module

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ExtraPassengersEntryPoint {

    fun extraPassengersRepository(): ExtraPassengersRepository
}
