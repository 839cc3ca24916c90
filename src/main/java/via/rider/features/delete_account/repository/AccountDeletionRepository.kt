/*
 * Wraps the rider delete request. deleteAccount posts the credentials, the client details and a
 * confirmed flag to the delete path. It hands either the response's announcement, which may be
 * null, or the API error to the caller's lambdas. The request and response types are private, so
 * callers see only Announcement and APIError.
 */
package via.rider.features.delete_account.repository

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.response.BaseResponse
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * Deletes the rider's account on the server. A first call (not confirmed) only gets the
 * announcement that tells the rider what deleting means; the confirmed call deletes.
 */
class AccountDeletionRepository(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
) {

    /**
     * A rider counts as having an account exactly when credentials are stored.
     */
    fun hasAccount(): Boolean = credentialsRepository.credentials.isPresent

    fun deleteAccount(confirmed: Boolean, onResponse: (Announcement?) -> Unit, onError: (APIError) -> Unit) {
        // Missing credentials are sent as a null who_am_i; the request is still made.
        DeleteAccountRequest(
            credentialsRepository.credentials.orElse(null),
            clientUtil.getClientDetails(),
            confirmed,
            { onResponse(it.announcement) },
            { onError(it) },
        ).send()
    }

    /**
     * Jackson reads uuid and announcement from the reply, and uuid is passed on to BaseResponse.
     */
    private data class DeleteAccountResponse(
        @JsonProperty("uuid") val uuid: String?,
        @JsonProperty("announcement") val announcement: Announcement?,
    ) : BaseResponse(uuid)

    private class DeleteAccountRequest(
        whoAmI: WhoAmI?,
        clientDetails: ClientInfo,
        confirmed: Boolean,
        responseListener: ResponseListener<DeleteAccountResponse>,
        errorListener: ErrorListener,
    ) : RiderBaseRequest<DeleteAccountResponse, Map<String, Any?>>(
        DeleteAccountResponse::class.java, responseListener, errorListener
    ) {
        /**
         * A linked map keeps the body fields in the order written: who_am_i, client_details,
         * confirmed.
         */
        private val body = linkedMapOf(
            "who_am_i" to whoAmI,
            "client_details" to clientDetails,
            "confirmed" to confirmed,
        )

        override fun getPath(): String = "/account/rider/delete"

        override fun getBody(): Map<String, Any?> = body
    }
}
