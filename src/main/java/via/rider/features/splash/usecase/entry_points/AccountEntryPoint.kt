/*
 * Lets code that Hilt does not build through a constructor, such as the account worker, get the
 * AccountStore binding from the application-level singleton component through the Accessor
 * companion.
 */
package via.rider.features.splash.usecase.entry_points

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.account.data_manager.AccountStore

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccountEntryPoint {

    fun getAccountManager(): AccountStore

    companion object Accessor {
        /**
         * The default argument means callers need no Context of their own.
         */
        fun getEntryPoint(
            context: Context = ViaRiderApplication.getInstance()
        ): AccountEntryPoint = EntryPointAccessors.fromApplication(
            context,
            AccountEntryPoint::class.java
        )
    }
}
