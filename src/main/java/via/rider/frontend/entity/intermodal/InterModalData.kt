package via.rider.frontend.entity.intermodal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.RideStatus

/**
 * The heartbeat's view of an intermodal trip: which proposal it follows and its ride's status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InterModalData(
    @JsonProperty("proposal_uuid") val proposalUUID: String? = null,
    @JsonProperty("ride_status") val rideStatus: RideStatus? = null
) : Serializable
