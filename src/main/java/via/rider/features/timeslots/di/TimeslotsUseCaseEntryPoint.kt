/*
 * Exposes the singleton-component TimeslotsUseCase to code that Hilt does not inject.
 */
package via.rider.features.timeslots.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.timeslots.usecase.TimeslotsUseCase

@EntryPoint
@InstallIn(SingletonComponent::class)
interface TimeslotsUseCaseEntryPoint {

    fun getTimeslotsUseCase(): TimeslotsUseCase

    companion object {
        /**
         * Unlike the helpers in the other entry points, this one has no default context. Callers
         * must pass one that Hilt can resolve to the component.
         */
        @JvmStatic
        fun timeslotsUseCaseFor(context: Context): TimeslotsUseCase = EntryPoints.get(context, TimeslotsUseCaseEntryPoint::class.java).getTimeslotsUseCase()
    }
}
