/*
 * Returns the rider's e-mail verification state after a resend, or null when the answer has none.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.EmailVerificationState
import via.rider.infra.frontend.response.BaseResponse

data class ResendEmailVerificationResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("email_verification_state") val emailVerificationState: EmailVerificationState?
) : BaseResponse(uuid)
