package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The payment nonce sent with a booking, when the payment client made one.
 */
data class PaymentNonce(
    @JsonProperty("credit_card_details") val creditCardDetails: CreditCardDetailsInit?
) : Serializable
