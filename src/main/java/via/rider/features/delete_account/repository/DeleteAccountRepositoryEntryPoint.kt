/*
 * Gives non-injected callers, including Java code and default arguments, the
 * AccountDeletionRepository from the Hilt singleton component.
 */
package via.rider.features.delete_account.repository

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeleteAccountRepositoryEntryPoint {

    fun getAccountDeletionRepository(): AccountDeletionRepository

    companion object {
        /**
         * The passed context is always reduced to its application context, where the singleton
         * component lives.
         */
        @JvmStatic
        @JvmOverloads
        fun get(context: Context = ViaRiderApplication.getInstance()): AccountDeletionRepository =
            EntryPoints.get(context.applicationContext, DeleteAccountRepositoryEntryPoint::class.java)
                .getAccountDeletionRepository()
    }
}
