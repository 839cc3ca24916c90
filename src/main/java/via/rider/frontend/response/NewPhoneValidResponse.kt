/*
 * Returns a message and whether the new phone must be verified, which is false unless the flag is
 * given.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class NewPhoneValidResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("should_verify_phone") val isShouldVerifyPhone: Boolean = false
) : BaseResponse(uuid)
