package via.rider.frontend.entity.location

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The city the rider is served in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocationInfo(
    @JsonProperty("city_id") val cityId: Long? = null,
    @JsonProperty("city_center") val cityCenter: ViaLatLng? = null
) : Serializable
