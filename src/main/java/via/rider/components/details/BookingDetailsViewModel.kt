/*
 * observeTravelReasons is the only way in. It swaps in fresh LiveData, attaches the caller's three
 * observers and calls requestTravelReasons. That method reads the credentials, client info and
 * current city, then either sets a missing-info error at once or sends a TravelReasonsRequest.
 * Values set during the call use setValue, so the call must run on the main thread. The request
 * callbacks use postValue, which works from any thread.
 */
package via.rider.components.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import via.rider.features.city.CityRegistry
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.response.TravelReasonResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.ClientUtil

/**
 * Loads the travel reasons the rider can pick in the booking details step.
 */
class BookingDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private var progress = MutableLiveData<Boolean>()
    private var response = MutableLiveData<TravelReasonResponse>()
    private var error = MutableLiveData<Exception>()

    /**
     * Requests the travel reasons again. The observers hear only this request: each call starts
     * with new LiveData, so an answer to an earlier call is not replayed.
     */
    fun observeTravelReasons(
        owner: LifecycleOwner,
        progressObserver: Observer<Boolean>,
        responseObserver: Observer<TravelReasonResponse>,
        errorObserver: Observer<Exception>
    ) {
        // Only observers registered with this owner are detached from the old LiveData before it
        // is dropped.
        progress.removeObservers(owner)
        response.removeObservers(owner)
        error.removeObservers(owner)
        progress = MutableLiveData()
        response = MutableLiveData()
        error = MutableLiveData()
        progress.observe(owner, progressObserver)
        response.observe(owner, responseObserver)
        error.observe(owner, errorObserver)
        // The new instances are passed in, not read from the fields. A request's callbacks
        // therefore keep writing to the LiveData of their own call. If a later call replaces the
        // fields, a late answer lands in LiveData that no observer watches.
        requestTravelReasons(progress, response, error)
    }

    private fun requestTravelReasons(
        progress: MutableLiveData<Boolean>,
        response: MutableLiveData<TravelReasonResponse>,
        error: MutableLiveData<Exception>
    ) {
        // orElse(null) turns missing credentials into the null checked below.
        val whoAmI = RepositoriesContainer.getInstance().credentialsRepository.credentials.orElse(null)
        val clientInfo = ClientUtil(getApplication()).getClientInfo()
        val cityId = CityRegistry.getInstance().getCurrentCity()?.cityId
        // If any of the three is missing, nothing is sent and progress never turns true.
        if (whoAmI == null || clientInfo == null || cityId == null) {
            error.value = IllegalStateException("Missing info for requesting the travel reasons")
            return
        }
        progress.value = true
        TravelReasonsRequest(whoAmI, clientInfo, cityId,
            ResponseListener { result ->
                progress.postValue(false)
                response.postValue(result)
            },
            ErrorListener { e ->
                logger.error("Travel reasons request failed", e)
                progress.postValue(false)
                // A null exception is replaced, so the error observer always gets a non-null
                // Exception.
                error.postValue(e ?: Exception("Travel reasons request failed"))
            }
        ).send()
    }

    /**
     * The travel reasons of the rider's city.
     */
    private class TravelReasonsRequest(
        whoAmI: WhoAmI,
        clientInfo: ClientInfo,
        cityId: Long,
        responseListener: ResponseListener<TravelReasonResponse>,
        errorListener: ErrorListener
    ) : RiderBaseRequest<TravelReasonResponse, Map<String, Any?>>(
        TravelReasonResponse::class.java, responseListener, errorListener
    ) {
        /**
         * A LinkedHashMap keeps the fields in insertion order.
         */
        private val body = linkedMapOf<String, Any?>(
            "who_am_i" to whoAmI,
            "client_details" to clientInfo,
            "city_id" to cityId
        )

        override fun getPath(): String = "/rides/travel_reasons"

        override fun getBody(): Map<String, Any?> = body
    }

    companion object {
        /**
         * One logger, shared by all instances.
         */
        private val logger = ViaLogger.getLogger(BookingDetailsViewModel::class.java)
    }
}
