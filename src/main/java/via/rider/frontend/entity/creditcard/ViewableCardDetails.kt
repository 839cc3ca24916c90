package via.rider.frontend.entity.creditcard

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.card.CreditCardType

/**
 * What the app may show of a stored card: never the full number, only the last four digits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ViewableCardDetails(
    @JsonProperty("last_four_digits") val lastFourDigits: String? = null,
    @JsonProperty("type") val creditCardType: CreditCardType? = null,
    @JsonProperty("billing_zip") val billingZip: String? = null,
    @JsonProperty("is_commuter_benefits") val isCommuterBenefit: Boolean = false,
    @JsonProperty("is_corporate_only") val isCorporateOnly: Boolean = false,
    @JsonProperty("cc_name") @get:JsonProperty("cc_name") @get:JvmName("getCCName") val ccName: String? = null
) : Serializable
