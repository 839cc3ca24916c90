package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * Where a vehicle is now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VehicleLocation(
    @JsonProperty("latlng") val latlng: ViaLatLng? = null
) : Serializable
