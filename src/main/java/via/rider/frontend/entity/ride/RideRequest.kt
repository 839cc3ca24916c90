package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.rider.PlusOneType

/**
 * The ride a proposals request asks for.
 */
data class RideRequest(
    @JsonProperty("rider_id") val riderId: Long?,
    @JsonProperty("origin") val origin: EnteredLocation?,
    @JsonProperty("destination") val destination: EnteredLocation?,
    @JsonProperty("n_passengers") val passengersCount: Int?,
    @JsonProperty("discount_code") val discountCode: String?,
    @JsonProperty("pickup_ts") val pickupTs: Long?,
    @JsonProperty("travel_reason") val travelReason: String?,
    @JsonProperty("plus_one_types") val plusOneTypes: List<PlusOneType>?
) : Serializable
