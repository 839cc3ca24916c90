/*
 * Returns the outcome of checking a prescheduled ride for request requestId: a single proposal, a
 * list of proposals and any unavailable providers, each of them nullable.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.UnavailableProvider
import via.rider.infra.frontend.response.BaseResponse

data class ValidatePrescheduledRideResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("request_id") val requestId: String?,
    @JsonProperty("proposal") val proposal: RideProposal?,
    @JsonProperty("proposals") val proposals: List<RideProposal>?,
    @JsonProperty("unavailable_providers") val unavailableProviders: List<UnavailableProvider>?
) : BaseResponse(uuid)
