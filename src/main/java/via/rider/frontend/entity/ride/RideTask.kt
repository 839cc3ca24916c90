package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The pickup or the drop-off of a ride. Times are in seconds: etaTime is the server's ETA,
 * internalEta the fallback the client may use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideTask(
    @JsonProperty("location") val location: RideLocation? = null,
    @JsonProperty("eta_ts") val etaTime: Long? = null,
    @JsonProperty("internal_eta_ts") val internalEta: Long? = null,
    @JsonProperty("eta_description") val etaDescription: String? = null,
    @JsonProperty("walking_distance") val walkingDistanceInMeters: Int? = null
) : Serializable
