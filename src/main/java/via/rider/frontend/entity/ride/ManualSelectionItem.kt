package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * A whitelisted point the rider may pick by hand when the address can't be served.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ManualSelectionItem(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("latlng") val latlng: ViaLatLng? = null
) : Serializable
