package via.rider.frontend.entity.purchase

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A ride credit pack: the rider pays amountToPayInCents and gets amountGrantedInCents of credit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreditPurchaseOption(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("amount_to_pay_in_cents") val amountToPayInCents: Int? = null,
    @JsonProperty("amount_granted_in_cents") val amountGrantedInCents: Int? = null,
    @JsonProperty("currency") val currency: String? = null,
    @JsonProperty("option_body") val optionBody: String? = null,
    @JsonProperty("option_body_new") val optionBodyNew: String? = null,
    @JsonProperty("option_explanation") val optionExplanation: String? = null,
    @JsonProperty("option_explanation_new") val optionExplanationNew: String? = null,
    @JsonProperty("option_confirmation") val optionConfirmation: String? = null
) : Serializable
