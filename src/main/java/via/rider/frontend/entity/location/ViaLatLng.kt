package via.rider.frontend.entity.location

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A point as the rider server writes it ("lat", "lng"). The no-argument form is 0,0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ViaLatLng(
    @JsonProperty("lat") val lat: Double,
    @JsonProperty("lng") val lng: Double
) : Serializable {

    constructor() : this(0.0, 0.0)

    /** The same point as the maps library's type. */
    val googleStyleLatLng: LatLng
        @JsonIgnore get() = LatLng(lat, lng)
}
