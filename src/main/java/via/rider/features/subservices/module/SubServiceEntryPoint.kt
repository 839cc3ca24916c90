/*
 * Gives code that Hilt does not inject a way to fetch the singleton-component SubServiceRepository
 * and SubServiceInteractor. The static helpers look this entry point up on a context, which
 * defaults to the application instance, and call the matching accessor. getRepository and
 * getInteractor are argument-free forms, since Java callers cannot use Kotlin default arguments.
 */
package via.rider.features.subservices.module

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.subservices.SubServiceInteractor
import via.rider.features.subservices.SubServiceRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SubServiceEntryPoint {

    fun repository(): SubServiceRepository
    fun interactor(): SubServiceInteractor

    companion object {
        @JvmStatic
        fun getRepository(): SubServiceRepository = repositoryFor()

        @JvmStatic
        fun getInteractor(): SubServiceInteractor = interactorFor()

        @JvmStatic
        fun repositoryFor(context: Context = ViaRiderApplication.getInstance()): SubServiceRepository {
            // The given context must be one Hilt can resolve to a component holding this entry
            // point; the application default meets that.
            return EntryPoints.get(context, SubServiceEntryPoint::class.java).repository()
        }

        @JvmStatic
        fun interactorFor(context: Context = ViaRiderApplication.getInstance()): SubServiceInteractor {
            return EntryPoints.get(context, SubServiceEntryPoint::class.java).interactor()
        }
    }
}
