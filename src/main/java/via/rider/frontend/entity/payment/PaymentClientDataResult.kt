package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.infra.frontend.entity.InfraWebVerificationState

/**
 * The server's answer to a new payment session: the provider's client token, the actions to run
 * (by payment method type) and, when the server already made one, the nonce.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentClientDataResult(
    @JsonProperty("client_token") val clientToken: String? = null,
    @JsonProperty("nonce") val nonce: String? = null,
    @JsonProperty("skip_3ds") val skip3ds: Boolean? = null,
    @JsonProperty("payment_action") val paymentAction: Map<String, Any>? = null,
    @JsonProperty("payment_provider") val paymentProvider: String? = null,
    @JsonProperty("web_view_state") val webViewState: InfraWebVerificationState? = null
) : Serializable {

    /** True only when the server says so; then the nonce is used without a 3DS check. */
    fun shouldSkip3ds() = skip3ds == true
}
