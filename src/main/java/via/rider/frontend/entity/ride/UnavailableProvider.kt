package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A provider that has no proposal for this request, with the texts and action to show instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnavailableProvider(
    @JsonProperty("ride_supplier") val rideSupplier: RideSupplier? = null,
    @JsonProperty("proposal_type") val proposalType: String? = null,
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("body") val body: String? = null,
    @JsonProperty("action") val action: Action? = null
) : Serializable {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Action(
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("type") val type: String? = null
    ) : Serializable
}
