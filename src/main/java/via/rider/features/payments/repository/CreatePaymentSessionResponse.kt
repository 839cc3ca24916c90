package via.rider.features.payments.repository

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.payment.PaymentClientDataResult
import via.rider.infra.frontend.response.BaseResponse

/**
 * The rider server's answer to a new payment session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreatePaymentSessionResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("result") val paymentClientDataResult: PaymentClientDataResult
) : BaseResponse(uuid)
