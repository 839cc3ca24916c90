/*
 * Holds the parsed list of stops (StopEntity), which may be null, with uuid passed up to
 * BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.StopEntity
import via.rider.infra.frontend.response.BaseResponse

data class GetLineInfoResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("stops") val stops: List<StopEntity>?
) : BaseResponse(uuid)
