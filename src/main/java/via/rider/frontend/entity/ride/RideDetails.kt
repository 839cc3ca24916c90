package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The rider's current ride as the heartbeat reports it: rideStatus is the ride's own status,
 * status where its assignment stands; rateLabels are offered when the rider rates the ride.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideDetails(
    @JsonProperty("ride_id") val rideId: Long? = null,
    @JsonProperty("prescheduled_ride_id") val prescheduledRideId: Long? = null,
    @JsonProperty("ride_status") val rideStatus: RideStatus? = null,
    @JsonProperty("status") val status: HeartBeatStatus? = null,
    @JsonProperty("ride_info") val rideInfo: RideInfo = RideInfo(),
    @JsonProperty("show_masked_phone") val isShowMaskedPhone: Boolean = false,
    @JsonProperty("rate_labels") val rateLabels: List<RateLabel>? = null
) : Serializable
