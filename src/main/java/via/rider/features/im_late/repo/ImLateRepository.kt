/*
 * Turns the callback-based CancellationDetailsRequest into one suspending call that
 * ImLateViewModel uses to learn the cancellation fee. The request carries the stored credentials
 * (null when absent), the current city id, the ride, the client details and the supplier. Its
 * success callback resumes the coroutine with the response; its error callback resumes it with the
 * error, which the caller sees thrown.
 */
package via.rider.features.im_late.repo

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityRepository
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.request.CancellationDetailsRequest
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class ImLateRepository(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val cityRepository: CityRepository,
) {

    /**
     * What cancelling the current ride would cost. Throws the request's error when the call fails.
     */
    suspend fun getCancellationDetails(rideId: Long?, rideSupplier: RideSupplier?): GetCancellationDetailsResponse =
        suspendCancellableCoroutine { continuation ->
            val request = CancellationDetailsRequest(
                credentialsRepository.credentials.orElse(null),
                cityRepository.getCityId(),
                rideId,
                clientUtil.clientDetails,
                rideSupplier,
                { response -> continuation.resume(response) },
                { error -> continuation.resumeWithException(error) }
            )
            // Tags a failure of this request with this class and method name.
            request.setFailureInvestigation(
                RequestFailureInvestigation(ImLateRepository::class.java, "getCancellationDetails")
            )
            request.send()
            // If the calling coroutine is cancelled, the sent request is cancelled with it.
            continuation.invokeOnCancellation { request.cancel() }
        }
}
