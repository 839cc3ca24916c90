/*
 * Holds a parsed answer with an optional message, with uuid passed up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class DefaultCreditCardResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?
) : BaseResponse(uuid)
