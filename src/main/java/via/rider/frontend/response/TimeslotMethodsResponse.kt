package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.infra.frontend.response.BaseResponse

/**
 * The ways a ride can be timed (by departure or arrival) and the booking types the city offers.
 */
data class TimeslotMethodsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("supported_timeslots_methods") val supportedTimeslotsMethods: List<String>?,
    @JsonProperty("booking_types") val bookingTypes: List<BookingTypeEnum>?
) : BaseResponse(uuid)
