package via.rider.account.data_manager

import androidx.lifecycle.LiveData

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.flow.StateFlow

import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.person.Personas
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.network.ApiCallbacks
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.model.RequestFailureInvestigation

/**
 * Single source of truth of account-related data.
 *
 * ## Responsibilities
 *
 * - Caches the backend response locally.
 * - Exposes changes to the backend data as a reactive [Flow] to be collected from.
 * - Provides mutation methods that apply local changes to the data.
 *
 * ## Source-of-truth model (current)
 *
 * Domain object approach is used: the store emits rich domain objects
 * ([GetAccountResponse]) through a [Flow].
 *
 * This provides easy access to the most complete, backend-derived state of the account
 */
interface AccountStore {

  /**
   * Every call resolves through AccountStoreProvider, so callers outside injection get the same
   * singleton store.
   */
  companion object {

    /**
     * Returns the [AccountStore] instance provided by the Hilt dependency injection container.
     */
    @JvmStatic
    fun get(): AccountStore {
      return AccountStoreProvider.getForContext()
    }

    @JvmStatic
    fun getInstance(): AccountStore = get()

    @JvmStatic
    fun getAccountStore(): AccountStore = get()

    val accountDataManager: AccountStore
      get() = get()
  }

  /**
   * Null until an account is cached or fetched, and again after clear().
   */
  fun getData(): StateFlow<GetAccountResponse?>

  /**
   * LiveData view of getData(), for observers that do not use coroutines.
   */
  fun getLiveData(): LiveData<GetAccountResponse?>

  /**
   * Local cache handling.
   */

  /**
   * Check whether locally cached [GetAccountResponse] is valid.
   *
   * @return true if cached [GetAccountResponse] is valid, false otherwise.
   */
  fun isValid(): Boolean

  /**
   * Removes the persisted copy and resets the emitted value to null.
   */
  fun clear()

  /**
   * Proxy function to backend call to GetAccount.
   */
  suspend fun getNetwork(
    shouldSave: Boolean =
      true, // save the response to memory, if ok.
    cityId: Long? =
      null, // specify the cityId to load this city only, if not it will load default/nearest
    clientDetails: ClientInfo? = null, // client details
    retryPolicy: RetryPolicy? = null, // api call configuration
    failureInvestigation: RequestFailureInvestigation? = null, // api failure investigation
  ): ApiCallbacks<GetAccountResponse>

  /**
   * Callback form of getNetwork for callers without a coroutine. In AccountRepository the
   * callbacks run on the main thread, and thrown exceptions reach onFailed.
   */
  fun getNetworkAsync(
    shouldSave: Boolean = true,
    cityId: Long? = null,
    clientDetails: ClientInfo? = null,
    retryPolicy: RetryPolicy? = null,
    failureInvestigation: RequestFailureInvestigation? = null,
    onSuccess: (ApiCallbacks.ResponseWrapper<GetAccountResponse>) -> Unit,
    onFailed: (ApiCallbacks.ErrorWrapper<GetAccountResponse>) -> Unit,
  )

  /**
   * Local data mutation functions
   */

  /**
   * Updates the account profile (firstName/lastName).
   *
   * @param riderProfile new account profile to set.
   */
  fun updateProfile(riderProfile: RiderProfile)

  /**
   * Updates the RiderAccount (contacts info e.g.).
   *
   * @param riderAccount new account to set.
   */
  fun updateAccount(riderAccount: RiderAccount)

  /**
   * Updates the personas in account profile.
   *
   * @param personas new account personas to set.
   */
  fun updatePersonas(personas: Personas)
}
