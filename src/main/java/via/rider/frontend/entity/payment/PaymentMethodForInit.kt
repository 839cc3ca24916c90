package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The payment method a new account or a new card is set up with: its type and the provider's
 * token, plus card details or a voucher code where the method has them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodForInit @JvmOverloads constructor(
    @JsonProperty("payment_method_type") val paymentMethod: PaymentMethodType?,
    @JsonProperty("payment_token") val paymentToken: String?,
    @JsonProperty("credit_card_details") val creditCardDetails: CreditCardDetailsInit? = null,
    @JsonProperty("voucher_code") val voucherCode: String? = null
) : Serializable
