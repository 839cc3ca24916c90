/*
 * Sends one prescheduled timeslots request for each call, filled with the rider's stored
 * credentials, rider id and client info, and passes the outcome to the caller's callbacks.
 */
package via.rider.features.timeslots.repo

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.PrescheduledTimeslotsRequest
import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse
import via.rider.infra.frontend.error.APIError
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class TimeslotsRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil
) : TimeslotsRepository {

    override fun getTimeslots(
        timeslotMethod: String?,
        origin: ViaLatLng?,
        destination: ViaLatLng?,
        onSuccess: (PrescheduledTimeslotInfoBaseResponse) -> Unit,
        onError: (APIError) -> Unit,
    ) {
        // Credentials go as null when none are stored, through orElse. An empty method is turned
        // into null, so "" and null reach the request alike. The two lambdas only forward the
        // response or the error to onSuccess and onError.
        PrescheduledTimeslotsRequest(
            credentialsRepository.credentials.orElse(null),
            credentialsRepository.riderId,
            clientUtil.clientInfo,
            timeslotMethod?.takeIf { it.isNotEmpty() },
            origin,
            destination,
            { onSuccess(it) },
            { onError(it) },
        ).send()
    }
}
