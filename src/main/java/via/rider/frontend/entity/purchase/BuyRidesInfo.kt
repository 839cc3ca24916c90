package via.rider.frontend.entity.purchase

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Texts of the ride credit screen's auto-refill section.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyRidesInfo(
    @JsonProperty("autorefill_header") val autorefillHeader: String? = null,
    @JsonProperty("autorefill_sub_header") val autorefillSubHeader: String? = null,
    @JsonProperty("autorefill_confirmation_text") val autorefillConfirmationText: String? = null
) : Serializable
