package via.rider.frontend.entity.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One point of a snap-to-roads answer, moved onto the nearest road.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SnappedPoint(
    @JsonProperty("location") val location: Location? = null
) : Serializable
