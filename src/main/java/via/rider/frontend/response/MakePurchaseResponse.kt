/*
 * Returns the rider's account after a purchase, with an optional message; both may be null.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.infra.frontend.response.BaseResponse

data class MakePurchaseResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("account") val account: RiderAccount?,
    @JsonProperty("message") val message: String?
) : BaseResponse(uuid)
