/*
 * Turns the callback-based GetAccountRequest into a suspending call. The request's success and
 * error listeners resume the coroutine with a ResponseWrapper or an ErrorWrapper, and cancelling
 * the coroutine cancels the request.
 */
package via.rider.account.data_manager

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.network.ApiCallbacks
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.model.RequestFailureInvestigation

/**
 * Calls the server's GetAccount.
 */
internal class AccountNetworkService {

    /**
     * The request's error comes back as an [ApiCallbacks.ErrorWrapper], not thrown.
     */
    suspend fun fetchAccount(
        whoAmI: WhoAmI,
        cityId: Long,
        clientInfo: ClientInfo,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?,
    ): ApiCallbacks<GetAccountResponse> = suspendCancellableCoroutine { continuation ->
        val request = GetAccountRequest(
            whoAmI,
            cityId,
            clientInfo,
            { response -> continuation.resume(ApiCallbacks.ResponseWrapper(response)) },
            { error -> continuation.resume(ApiCallbacks.ErrorWrapper(error)) }
        )
        // The retry policy and failure investigation are set only when the caller passes them; a
        // null leaves them unset here.
        retryPolicy?.let { request.setRetryPolicy(it) }
        failureInvestigation?.let { request.setFailureInvestigation(it) }
        request.send()
        // If the caller's coroutine is cancelled while the request is in flight, this cancels the
        // request, so neither listener resumes the cancelled continuation.
        continuation.invokeOnCancellation { request.cancel() }
    }
}
