package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.payment.BillingType

/**
 * The rider's ride credit. balanceRideCredit is in cents; the *AsString fields are the server's
 * formatted amounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AccountBalance(
    @JsonProperty("balance_ride_credit") val balanceRideCredit: Long = 0,
    @JsonProperty("balance_str") val balanceAsString: String? = null,
    @JsonProperty("balance_without_subscription_str") val balanceWithoutPassAsString: String? = null,
    @JsonProperty("multi_currency_message") val multiCurrencyMessage: String? = null,
    @JsonProperty("do_auto_refill") val doAutoRefill: Boolean = false,
    @JsonProperty("billing_type") val billingType: BillingType? = null
) : Serializable
