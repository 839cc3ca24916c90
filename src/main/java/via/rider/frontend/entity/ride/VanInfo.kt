package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.directions.VehicleLocation

/**
 * The vehicle of a ride.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VanInfo(
    @JsonProperty("van_model") val vanModel: String? = null,
    @JsonProperty("van_description_second") val vanDescriptionSecond: String? = null,
    @JsonProperty("plate_number_str") val plateNumberStr: String? = null,
    @JsonProperty("qr_code") val qrCode: String? = null,
    @JsonProperty("current_location") val currentLocation: VehicleLocation? = null
) : Serializable
