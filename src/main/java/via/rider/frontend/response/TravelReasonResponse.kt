/*
 * Lists the travel reason details sent under "travel_reason_details_list"; the list itself may be
 * null.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.TravelReasonDetails
import via.rider.infra.frontend.response.BaseResponse

data class TravelReasonResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("travel_reason_details_list") val travelReasonDetailsList: List<TravelReasonDetails>?
) : BaseResponse(uuid)
