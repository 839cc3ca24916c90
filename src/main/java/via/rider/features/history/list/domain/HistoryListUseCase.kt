/*
 * Fetches the rider's payment history with one server request and turns its callbacks into a
 * suspending result. The request is built from credentials, city, locale and client details. A
 * response resumes the caller with a sorted list, and an error resumes it with that exception.
 * Cancelling the caller cancels the request.
 */
package via.rider.features.history.list.domain

import android.app.Application
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityRepository
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.history.PaymentEvent
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.response.BaseResponse
import via.rider.infra.utils.ConnectivityUtils
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * The rider's payment history (rides, cancellations, refunds), newest first, from the server.
 */
class HistoryListUseCase(
    private val application: Application,
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val clientUtil: ClientUtil,
) {

    /**
     * Checks the device's connectivity through the application context.
     */
    fun isConnected(): Boolean = ConnectivityUtils.isConnected(application)

    /**
     * Throws the request's error when the server call fails.
     */
    suspend fun getHistory(): List<PaymentEvent> = suspendCancellableCoroutine { continuation ->
        val request = GetPaymentHistoryRequest(
            credentialsRepository.credentials.orElse(null),
            cityRepository.getCityId(),
            LocaleUtils.getLocale(application),
            clientUtil.getClientDetails(),
            { response -> continuation.resume(response.paymentEvents.orEmpty().sortedByDescending { it.eventTs }) },
            { error -> continuation.resumeWithException(error) },
        )
        // The cancellation hook is registered right after sending, so cancelling the coroutine
        // calls cancel on this request.
        request.send()
        continuation.invokeOnCancellation { request.cancel() }
    }

    /**
     * Maps only the uuid and the payment_events array from the response.
     */
    private data class GetPaymentHistoryResponse(
        @JsonProperty("uuid") val uuid: String?,
        @JsonProperty("payment_events") val paymentEvents: List<PaymentEvent>?,
    ) : BaseResponse(uuid)

    /**
     * The body carries credentials, city id, locale and client details under snake_case keys,
     * built once at construction.
     */
    private class GetPaymentHistoryRequest(
        whoAmI: WhoAmI?,
        cityId: Long,
        locale: String,
        clientDetails: ClientInfo,
        responseListener: ResponseListener<GetPaymentHistoryResponse>,
        errorListener: ErrorListener,
    ) : RiderBaseRequest<GetPaymentHistoryResponse, Map<String, Any?>>(
        GetPaymentHistoryResponse::class.java, responseListener, errorListener
    ) {
        private val body = linkedMapOf(
            "who_am_i" to whoAmI,
            "city_id" to cityId,
            "locale" to locale,
            "client_details" to clientDetails,
        )

        /**
         * Relative path of the payment history endpoint.
         */
        override fun getPath(): String = "/account/rider/payment_history"

        override fun getBody(): Map<String, Any?> = body
    }
}
