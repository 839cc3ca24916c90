/*
 * Turns the callback-based GetPoiTypesRequest into a suspending call. The response listener
 * resumes the caller with the POI types, or an empty list when the server sent none. The error
 * listener resumes it with the error as an exception.
 */
package via.rider.features.poi.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.poi.entity.PoiTypeConfiguration
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository

class PoiRemoteRepository(private val credentialsRepository: CredentialsRepository) {

    /**
     * Throws the request's error when the server call fails.
     */
    suspend fun getPoiTypes(): List<PoiTypeConfiguration> =
        suspendCancellableCoroutine { continuation ->
            val request = GetPoiTypesRequest(
                credentialsRepository.credentials.orElse(null),
                { response -> continuation.resume(response.poiTypes.orEmpty()) },
                { error -> continuation.resumeWithException(error) }
            )
            // Tags failures of this request with this class and the method name.
            request.setFailureInvestigation(
                RequestFailureInvestigation(PoiRemoteRepository::class.java, "getPoiTypes")
            )
            request.send()
            // Registered right after send(), so cancelling the calling coroutine also cancels the
            // request in flight.
            continuation.invokeOnCancellation { request.cancel() }
        }
}
