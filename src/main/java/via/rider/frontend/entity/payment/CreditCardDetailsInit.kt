package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.creditcard.ViewableCardDetails

/**
 * A payment method as it is handed to the server: the provider's nonce (or token) and its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreditCardDetailsInit @JvmOverloads constructor(
    @JsonProperty("nonce") val nonce: String?,
    @JsonProperty("payment_method_type") val paymentMethodType: PaymentMethodType?,
    @JsonProperty("viewable_card_details") val viewableCardDetails: ViewableCardDetails? = null
) : Serializable
