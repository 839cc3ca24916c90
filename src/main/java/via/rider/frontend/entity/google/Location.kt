package via.rider.frontend.entity.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A point as Google's web services and the platform configuration write it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
    @JsonProperty("latitude") val latitude: Double,
    @JsonProperty("longitude") val longitude: Double
) : Serializable
