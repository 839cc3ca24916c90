package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.infra.frontend.response.BaseResponse

/**
 * The answer to a log-in by e-mail and password: the rider's credentials.
 */
data class LoginResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("who_am_i") val whoAmI: WhoAmI
) : BaseResponse(uuid)
