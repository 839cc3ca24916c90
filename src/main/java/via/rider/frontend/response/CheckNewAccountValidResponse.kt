/*
 * Holds the parsed answer of a new-account check: whether to verify the phone, the billing type,
 * the texts above and below the card entry, a public payment key and a web view state.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.payment.BillingType
import via.rider.infra.frontend.entity.InfraWebVerificationState
import via.rider.infra.frontend.response.BaseResponse

/**
 * The JSON key bt_public_key maps to braintreePublicKey. should_verify_phone maps to
 * isShouldVerifyPhone, which is non-null and false by default.
 */
data class CheckNewAccountValidResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("should_verify_phone") val isShouldVerifyPhone: Boolean = false,
    @JsonProperty("billing_type") val billingType: BillingType?,
    @JsonProperty("above_credit_card_text") val aboveCreditCardText: String?,
    @JsonProperty("below_credit_card_text") val belowCreditCardText: String?,
    @JsonProperty("bt_public_key") val braintreePublicKey: String?,
    @JsonProperty("web_view_state") val webViewState: InfraWebVerificationState?
) : BaseResponse(uuid)
