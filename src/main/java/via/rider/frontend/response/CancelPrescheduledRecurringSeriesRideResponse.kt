/*
 * Holds a parsed cancel answer. cancelled is a non-null Boolean that defaults to false, and uuid
 * goes to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class CancelPrescheduledRecurringSeriesRideResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("cancelled") val cancelled: Boolean = false
) : BaseResponse(uuid)
