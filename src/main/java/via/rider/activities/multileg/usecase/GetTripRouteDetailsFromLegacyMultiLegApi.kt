/*
 * Gives a trip's route for the trip details screen, mapped by TripDetailsMapper. execute first
 * looks in MultiLegRepository and only asks the server when the trip id is not cached. fetchRoute
 * turns the callback request into a suspend call, resuming with the response or throwing the
 * request's error. Only successful fetches are saved, so a failure is retried on the next call.
 */
package via.rider.activities.multileg.usecase

import android.content.Context
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.activities.multileg.MultiLegRepository
import via.rider.features.city.CityRepository
import via.rider.features.trip_details.mapper.TripDetailsMapper
import via.rider.features.trip_details.model.TripRouteDetails
import via.rider.features.web_verification.repository.WebVerificationRepository
import via.rider.frontend.request.MultilegRouteRequest
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * The route of a trip as the legacy multi-leg proposals describe it, ready for the trip screen:
 * the route seen before in this session, else the server's. Throws the request's error.
 */
class GetTripRouteDetailsFromLegacyMultiLegApi(
    private val tripDetailsMapper: TripDetailsMapper,
    private val cityRepository: CityRepository,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val webVerificationRepository: WebVerificationRepository,
    private val multiLegRepository: MultiLegRepository
) {

    suspend fun execute(context: Context, tripId: String, proposalUuid: String?, proposalType: String?): TripRouteDetails {
        // Cached routes are keyed by trip id only, so a later call with different proposal values
        // still gets the first saved route.
        val route = multiLegRepository.get(tripId) ?: fetchRoute(tripId, proposalUuid, proposalType).also {
            multiLegRepository.save(tripId, it)
        }
        // Mapping runs on every call, cached or not, so proposalUuid and proposalType from this
        // call are used.
        return tripDetailsMapper.mapMultilegProposal(context, proposalUuid, proposalType, route, null, null)
    }

    /**
     * The continuation resumes exactly once, from either the response or the error listener.
     */
    private suspend fun fetchRoute(tripId: String, proposalUuid: String?, proposalType: String?): MultilegProposalResponse =
        suspendCancellableCoroutine { continuation ->
            val request = MultilegRouteRequest(
                credentialsRepository.credentials.orElse(null),
                cityRepository.getCityId(),
                tripId,
                proposalUuid,
                proposalType,
                clientUtil.clientDetails,
                { response -> continuation.resume(response) },
                { error -> continuation.resumeWithException(error) }
            )
            // Tags failures of this request with the class and method for failure reports.
            request.setFailureInvestigation(
                RequestFailureInvestigation(GetTripRouteDetailsFromLegacyMultiLegApi::class.java, "fetchRoute")
            )
            request.send()
            // If the calling coroutine is cancelled, the request is cancelled too and neither
            // listener's result is used.
            continuation.invokeOnCancellation { request.cancel() }
        }
}
