package via.rider.features.timeslots.repo

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse
import via.rider.infra.frontend.error.APIError

/**
 * Timeslots of the rider's city, asked of the rider server with the rider's credentials.
 */
interface TimeslotsRepository {

    /** The timeslots of the trip for one timeslot method; an empty method is sent as none. */
    fun getTimeslots(
        timeslotMethod: String?,
        origin: ViaLatLng?,
        destination: ViaLatLng?,
        onSuccess: (PrescheduledTimeslotInfoBaseResponse) -> Unit,
        onError: (APIError) -> Unit,
    )
}
