package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A time of a leg, in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegTime(
    @JsonProperty("timestamp") val timestamp: Long? = null
)
