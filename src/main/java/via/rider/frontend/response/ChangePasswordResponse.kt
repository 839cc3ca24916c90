package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.infra.frontend.response.BaseResponse

/**
 * newIdentity replaces the rider's credentials.
 */
data class ChangePasswordResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("new_identity") val newIdentity: WhoAmI?
) : BaseResponse(uuid)
