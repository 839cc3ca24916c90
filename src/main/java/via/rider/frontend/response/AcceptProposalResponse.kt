package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * The answer to a booked proposal; the ride itself follows by heartbeat.
 */
data class AcceptProposalResponse(
    @JsonProperty("uuid") val uuid: String?
) : BaseResponse(uuid)
