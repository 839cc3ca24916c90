package via.rider.frontend.entity.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

/**
 * The geometry of a Google geocoding result: its point ("lat", "lng") and how precise it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Geometry(
    @JsonProperty("location") val location: ViaLatLng? = null,
    @JsonProperty("location_type") val locationType: GoogleLocationType? = null
) : Serializable {

    /** How precise a geocoded location is, in Google's own values. */
    enum class GoogleLocationType {
        ROOFTOP,
        RANGE_INTERPOLATED,
        GEOMETRIC_CENTER,
        APPROXIMATE
    }
}
