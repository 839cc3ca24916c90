/*
 * Lets code outside injection fetch the Hilt-bound AccountStore from the singleton component, by
 * default via the application.
 */
package via.rider.account.data_manager

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlin.jvm.JvmStatic

import via.rider.ViaRiderApplication

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface AccountStoreProvider {

  fun getAccountStore(): AccountStore

  companion object {

    @JvmStatic
    fun getForContext(
      context: Context = ViaRiderApplication.getInstance()
    ): AccountStore {
      // Each call repeats the entry point lookup and returns whatever the graph binds to
      // AccountStore.
      return EntryPoints.get(context, AccountStoreProvider::class.java).getAccountStore()
    }
  }
}
