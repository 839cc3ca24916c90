/*
 * Holds the server's text on why a ride's price changed. Unknown JSON fields are ignored, and a
 * missing text stays null.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceDetails(
    @JsonProperty("price_change_reason_text") val priceChangeReasonText: String? = null
) : Serializable
