package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.google.GoogleGeocodedAddress2
import via.rider.frontend.entity.google.Status

/**
 * The answer of Google's place suggestions: a status and the suggested places.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleGeocodeWebResponse(
    @JsonProperty("status") val status: Status?,
    @JsonProperty("predictions") val geocodedAddressList: List<GoogleGeocodedAddress2>?
)
