package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The place of a pickup or drop-off task, with its descriptions from longest to shortest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RideLocation(
    @JsonProperty("lat") val lat: Double? = null,
    @JsonProperty("lng") val lng: Double? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("short_description") val shortDescription: String? = null,
    @JsonProperty("corner_short_description") val cornerShortDescription: String? = null
) : Serializable {

    /** Null unless both coordinates are present. */
    val latlng: ViaLatLng?
        @JsonIgnore get() = if (lat != null && lng != null) ViaLatLng(lat, lng) else null
}
