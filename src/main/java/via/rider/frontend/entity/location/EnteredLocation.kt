package via.rider.frontend.entity.location

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A pickup or drop-off point as the rider chose it, with the address texts shown for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EnteredLocation(
    @JsonProperty("latlng") val latlng: ViaLatLng? = null,
    @JsonProperty("place_id") val placeId: String? = null,
    @JsonProperty("short_description") val shortDescription: String? = null,
    @JsonProperty("geocoded_addr") val geocodedAddress: String? = null,
    @JsonProperty("is_manually_selected") val isManuallySelected: Boolean = false
) : Serializable
