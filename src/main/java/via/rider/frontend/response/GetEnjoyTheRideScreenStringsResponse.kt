/*
 * Holds two screen strings, a header and a sub-header for a box, both nullable, with uuid passed
 * up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class GetEnjoyTheRideScreenStringsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("spread_the_love_box_header") val spreadTheLoveBoxHeader: String?,
    @JsonProperty("spread_the_love_box_sub_header") val spreadTheLoveBoxSubHeader: String?
) : BaseResponse(uuid)
