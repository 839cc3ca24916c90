/*
 * Holds one payment method as the server sends it. Jackson fills it from snake_case JSON and
 * ignores unknown fields. The flags default to false and the other fields to null, except
 * paymentMethod, which has no default. The provider name is kept as raw text so an unrecognised
 * provider still loads, and paymentProviderType maps it on each read.
 */
package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.creditcard.ViewableCardDetails

/**
 * One of the rider's payment methods. serverPaymentProviderType is the provider name as sent;
 * paymentProviderType is that name read as a known provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodDetails(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("payment_method_type") val paymentMethod: PaymentMethodType,
    @JsonProperty("payment_method_name") val name: String? = null,
    @JsonProperty("payment_provider") val serverPaymentProviderType: String? = null,
    @JsonProperty("credit_card_details") val viewableCardDetails: ViewableCardDetails? = null,
    @JsonProperty("payment_method_email") val email: String? = null,
    @JsonProperty("is_default") val isDefault: Boolean = false,
    @JsonProperty("generic_payment_method") val isGenericPaymentMethod: Boolean = false,
    @JsonProperty("small_icon_url") val smallIconUrl: String? = null,
    @JsonProperty("large_icon_url") val largeIconUrl: String? = null,
    @JsonProperty("create_payment_session_before_charge") val isCreatePaymentSessionBeforeCharge: Boolean = false,
    @JsonProperty("skip_authorization_on_booking") val isSkipAuthorizationOnBooking: Boolean = false,
    @JsonProperty("transaction_web_view_auth") val isTransactionWebViewAuth: Boolean = false
) : Serializable {

    val paymentProviderType: PaymentProviderType?
        @JsonIgnore get() = PaymentProviderType.forValue(serverPaymentProviderType)
}
