package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.infra.frontend.response.BaseResponse

/**
 * The payment methods a new rider of the city can sign up with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AvailablePaymentMethodsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("available_payment_methods_details") val availablePaymentMethodsDetails: List<PaymentMethodInfo>?
) : BaseResponse(uuid)
