package via.rider.frontend.entity.history

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.payment.PaymentMethodType

/**
 * One entry of the rider's payment history. Amounts are in cents: positive amounts are refunds,
 * negative ones charges; the *Str fields are the server's formatted texts for them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentEvent(
    @JsonProperty("payment_event_type") val paymentEventType: PaymentEventType? = null,
    @JsonProperty("event_ts") val eventTs: Long = 0,
    @JsonProperty("amount_str") val amountStr: String? = null,
    @JsonProperty("direct_amount") val directAmount: Long? = null,
    @JsonProperty("direct_amount_str") val directAmountStr: String? = null,
    @JsonProperty("credit_amount") val creditAmount: Long? = null,
    @JsonProperty("credit_amount_str") val creditAmountStr: String? = null,
    @JsonProperty("payment_method_type") val paymentMethodType: PaymentMethodType? = null,
    @JsonProperty("payment_method_name") val paymentMethodName: String? = null,
    @JsonProperty("card_four_digits") val cardFourDigits: String? = null,
    @JsonProperty("is_failed") val isFailed: Boolean = false,
    @JsonProperty("is_post_ride") val isPostRide: Boolean = false,
    @JsonProperty("is_waived") val isWaived: Boolean = false,
    @JsonProperty("sub_service") val subService: String? = null,
    @JsonProperty("ride_history_details") val rideHistoryDetails: RideHistoryDetails? = null
) : Serializable
