/*
 * Returns the rider's account after auto-refill is set, with an optional message; both may be
 * null.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.infra.frontend.response.BaseResponse

data class SetAutoRefillResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("rider_account") val riderAccount: RiderAccount?,
    @JsonProperty("message") val message: String?
) : BaseResponse(uuid)
