package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A payment method the city offers. The shown type and provider may be changed on the client; the
 * server's own type and provider stay as sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodInfo(
    @JsonProperty("payment_method_type") var paymentMethodType: PaymentMethodType? = null,
    @JsonProperty("payment_provider") var paymentProviderType: PaymentProviderType? = null,
    @JsonProperty("server_payment_method_type") val serverPaymentMethodType: PaymentMethodType? = null,
    @JsonProperty("server_payment_provider") val serverPaymentProviderType: PaymentProviderType? = null,
    @JsonProperty("purchase_link") val purchaseLink: String? = null,
    @JsonProperty("purchase_link_text") val purchaseLinkText: String? = null
) : Serializable
