package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * What cancelling the ride costs: the fee as text and why it is charged.
 */
data class GetCancellationDetailsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("cancellation") val cancellation: Cancellation?
) : BaseResponse(uuid) {

    data class Cancellation(
        @JsonProperty("cancellation_fee") val cancellationFee: String?,
        @JsonProperty("fee_explanation") val feeExplanation: String?
    )
}
