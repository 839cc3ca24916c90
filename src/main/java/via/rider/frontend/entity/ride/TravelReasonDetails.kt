package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A reason for travel the rider can give when booking: the text shown and the type sent back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TravelReasonDetails(
    @JsonProperty("travel_reason_type") val travelReasonType: String? = null,
    @JsonProperty("travel_reason_text") val travelReasonText: String = ""
) : Serializable
