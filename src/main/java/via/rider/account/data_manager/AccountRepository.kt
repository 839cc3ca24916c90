package via.rider.account.data_manager

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import via.rider.features.city.CityRepository
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.person.Personas
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.frontend.network.ApiCallbacks
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * Account repository, runs as singleton
 *
 * Persist to storage, caches on memory, and notify collectors of changes.
 *
 * NOTE:
 * - The main use case expects a single data object of the whole account data to be saved and
 *   accessed externally.
 */
@Singleton
internal class AccountRepository @Inject constructor(
  @ApplicationContext private val context: Context,
  private val credentialsRepository: CredentialsRepository,
  private val cityManager: CityRepository,
  private val clientUtil: ClientUtil,
) : AccountStore {

  /**
   * The main dispatcher makes getNetworkAsync callbacks run on the main thread. The network call
   * itself is moved to IO.
   */
  private val scope = CoroutineScope(Dispatchers.Main)

  private val localStore = AccountLocalStore(context)
  private val networkService = AccountNetworkService()

  // Maintains the data in a mutable variable, initialized with locally saved data
  private var mutableData = MutableStateFlow<GetAccountResponse?>(localStore.getCachedResponse())

  private val accountData: StateFlow<GetAccountResponse?> = mutableData

  /**
   * Collects only while it has an active observer. A new observer first receives the current
   * value, which may be null.
   */
  private val accountLiveData: LiveData<GetAccountResponse?> = accountData.asLiveData()

  /**
   * Exposes the data object as observable flow.
   */
  override fun getData(): StateFlow<GetAccountResponse?> = accountData

  /**
   * Exposes the data object as livedata.
   */
  override fun getLiveData(): LiveData<GetAccountResponse?> = accountLiveData

  /**
   * Local cache handling.
   */

  /**
   * Check whether locally cached [GetAccountResponse] is valid.
   *
   * @return true if cached [GetAccountResponse] is valid, false otherwise.
   */
  override fun isValid(): Boolean {
    return localStore.isValid()
  }

  /**
   * Clears the persisted copy first and then the in-memory value, so collectors see null
   * afterwards.
   */
  override fun clear() {
    localStore.drop()
    mutableData.value = null
  }

  /**
   * Backend proxy calls
   */

  /**
   * Backend proxy call to GetAccount via [AccountNetworkService].
   *
   * @param shouldSave Whether to save the response to memory. Default is true.
   * @param cityId City ID to specify the city to load data for. If null, uses default/nearest city.
   * @param clientDetails Client information object; the client info from [ClientUtil] is sent instead.
   * @param retryPolicy Configuration for retry API calls.
   * @param failureInvestigation Investigation for API failure.
   * @return [ApiCallbacks] of [GetAccountResponse] with success or error response.
   */
  override suspend fun getNetwork(
    shouldSave: Boolean,
    cityId: Long?,
    clientDetails: ClientInfo?,
    retryPolicy: RetryPolicy?,
    failureInvestigation: RequestFailureInvestigation?,
  ): ApiCallbacks<GetAccountResponse> {
    val credentials = credentialsRepository.getCredentials().get()
    // An explicit cityId wins, then the current location's city. If both are null, -1 is sent, for
    // example cityId = null and no location info gives -1L.
    val resolvedCityId = cityId ?: cityManager.getLocationInfo()?.cityId
    val clientDetailsParam = clientUtil.getClientInfo()

    // Always fetches from the network
    return networkService
      .fetchAccount(
        whoAmI = credentials,
        cityId = resolvedCityId ?: -1L,
        clientInfo = clientDetailsParam,
        retryPolicy = retryPolicy,
        failureInvestigation = failureInvestigation
      )
      .apply { onSuccess { response -> if (shouldSave) saveResponse(response.data) } }
  }

  /**
   * Updates the account profile (firstName/lastName).
   */
  override fun updateProfile(riderProfile: RiderProfile) {
    // When nothing is cached, the new profile is dropped rather than kept for later.
    val currentData = mutableData.value
    currentData?.let { saveResponse(it.copy(riderAccount = it.riderAccount?.copy(riderProfile = riderProfile))) }
  }

  /**
   * Updates the RiderAccount (contacts info e.g.).
   */
  override fun updateAccount(riderAccount: RiderAccount) {
    // When nothing is cached, the new account is dropped and nothing is saved.
    val currentData = mutableData.value
    currentData?.let { saveResponse(it.copy(riderAccount = riderAccount)) }
  }

  /**
   * Updates the personas in account profile.
   */
  override fun updatePersonas(personas: Personas) {
    // When nothing is cached, the new personas are dropped and nothing is saved.
    val currentData = mutableData.value
    currentData?.let { saveResponse(it.copy(personas = personas)) }
  }

  /**
   * Persists before emitting, so a collector that reacts to the new value finds it already stored.
   */
  fun saveResponse(data: GetAccountResponse) {
    localStore.save(data)

    mutableData.value = data
  }

  override fun getNetworkAsync(
    shouldSave: Boolean,
    cityId: Long?,
    clientDetails: ClientInfo?,
    retryPolicy: RetryPolicy?,
    failureInvestigation: RequestFailureInvestigation?,
    onSuccess: (ApiCallbacks.ResponseWrapper<GetAccountResponse>) -> Unit,
    onFailed: (ApiCallbacks.ErrorWrapper<GetAccountResponse>) -> Unit,
  ) {
    scope.launch {
      try {
        withContext(Dispatchers.IO) {
          // Turns exceptions from the call into an ErrorWrapper, so they reach onFailed through
          // onFailure.
          try {
            getNetwork(
              shouldSave,
              cityId,
              clientDetails,
              retryPolicy,
              failureInvestigation,
            )
          } catch (e: Exception) {
            // Wraps the failure so it is delivered through onFailure
            ApiCallbacks.ErrorWrapper<GetAccountResponse>(e)
          }
        }
          .onSuccess { onSuccess(it) }
          .onFailure { onFailed(it) }
      } catch (e: Exception) {
        // Also catches exceptions thrown inside onSuccess or onFailed, and reports them through
        // onFailed.
        onFailed(ApiCallbacks.ErrorWrapper<GetAccountResponse>(e))
      }
    }
  }
}
