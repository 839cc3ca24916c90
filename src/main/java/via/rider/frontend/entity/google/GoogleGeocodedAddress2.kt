package via.rider.frontend.entity.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One result of a Google geocoding web request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleGeocodedAddress2(
    @JsonProperty("formatted_address") val description: String? = null,
    @JsonProperty("place_id") val placeId: String? = null,
    @JsonProperty("geometry") val geometry: Geometry? = null
) : Serializable
