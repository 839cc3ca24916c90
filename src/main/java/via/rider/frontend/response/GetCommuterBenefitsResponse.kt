package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * The first digits (BINs) of the card numbers of commuter benefit cards.
 */
data class GetCommuterBenefitsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @get:JvmName("getCBBins")
    @JsonProperty("cb_bins") val cbBins: List<String>?
) : BaseResponse(uuid)
