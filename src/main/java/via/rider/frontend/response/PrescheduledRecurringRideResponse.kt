package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * The booked prescheduled ride: its pickup and drop-off windows (seconds) and the message to show.
 */
data class PrescheduledRecurringRideResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("pickup_start_timestamp") val pickupStartTimestamp: Long?,
    @JsonProperty("pickup_end_timestamp") val pickupEndTimestamp: Long?,
    @JsonProperty("dropoff_start_timestamp") val dropoffStartTimestamp: Long?,
    @JsonProperty("dropoff_end_timestamp") val dropoffEndTimestamp: Long?,
    @JsonProperty("response_message") val responseMessage: String = "",
    @JsonProperty("title") val title: String? = null
) : BaseResponse(uuid)
