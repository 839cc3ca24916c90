/*
 * Lets code that Hilt does not inject obtain the singleton-component TimeslotMethodsRepository. It
 * looks the repository up through EntryPoints on a context.
 */
package via.rider.features.timeslots.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.timeslots.repo.TimeslotMethodsRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface TimeslotsEntryPoint {

    fun getTimeslotMethodsRepository(): TimeslotMethodsRepository

    companion object {
        @JvmStatic
        fun timeslotMethodsRepositoryFor(
            context: Context = ViaRiderApplication.getInstance()
        ): TimeslotMethodsRepository = EntryPoints.get(context, TimeslotsEntryPoint::class.java).getTimeslotMethodsRepository()
    }
}
