package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.infra.frontend.entity.InfraWebVerificationState
import via.rider.infra.frontend.response.BaseResponse

/**
 * The answer to a phone verification code: whoAmI holds the rider's credentials once the code is right.
 */
data class VerificationResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("success") val isSuccess: Boolean = false,
    @JsonProperty("error_message") val errorMessage: String?,
    @JsonProperty("web_view_state") val webViewState: InfraWebVerificationState?,
    @JsonProperty("who_am_i") val whoAmI: WhoAmI?
) : BaseResponse(uuid)
