/*
 * Jackson-mapped reply to adding an existing ticket. It carries a non-null validation status
 * string and optional ticket details, and hands uuid to BaseResponse.
 */
package via.rider.frontend.response.tickets

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.tickets.TicketDetails
import via.rider.infra.frontend.response.BaseResponse

data class AddExistingTicketResponse(@JsonProperty("uuid") val uuid: String?,
									 @JsonProperty("validation_status") val validationStatus: String,
									 @JsonProperty("ticket_details") val ticketsDetails: TicketDetails?) : BaseResponse(uuid)
