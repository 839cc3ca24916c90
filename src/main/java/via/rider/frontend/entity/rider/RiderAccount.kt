package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.payment.PaymentMethodDetails

/**
 * The rider's account: profile, payment methods, balance and pass. The email verification state is
 * replaced when a newer one arrives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RiderAccount(
    @JsonProperty("rider_profile") var riderProfile: RiderProfile? = null,
    @JsonProperty("payment_methods_details") val paymentMethodDetails: List<PaymentMethodDetails>? = null,
    @JsonProperty("account_balance") val accountBalance: AccountBalance? = null,
    @JsonProperty("active_subscription") val activeSubscription: ActiveSubscription? = null,
    @JsonProperty("email_verification_state") var emailVerificationState: EmailVerificationState? = null,
    @JsonProperty("activated") val activated: Boolean = false
) : Serializable
