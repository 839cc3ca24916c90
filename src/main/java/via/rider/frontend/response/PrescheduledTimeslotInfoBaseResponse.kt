package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * The pickup or drop-off times a pre-booked ride can take for one timing method.
 */
data class PrescheduledTimeslotInfoBaseResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("timeslot_method") val timeSlotMethod: String?,
    @JsonProperty("timeslot_opening_ts") val timeslotOpeningTs: List<Long>?
) : BaseResponse(uuid)
