/*
 * Returns the ride proposals for request requestId, the providers that could not offer one, and an
 * optional currency code that defaults to null when it is not supplied.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.ProposalContainer
import via.rider.frontend.entity.ride.UnavailableProvider
import via.rider.infra.frontend.response.BaseResponse

data class ProposalResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("request_id") val requestId: String?,
    @JsonProperty("proposals") val proposals: List<ProposalContainer>?,
    @JsonProperty("unavailable_providers") val unavailableProviders: List<UnavailableProvider>?,
    @JsonProperty("currency_code") val currencyCode: String? = null
) : BaseResponse(uuid)
