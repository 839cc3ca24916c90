/*
 * Holds a parsed card answer: a message, payment method details and the card as viewable details,
 * with uuid passed up to BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.infra.frontend.response.BaseResponse

data class AddEditCreditCardResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("payment_method_details") val paymentMethodDetails: PaymentMethodDetails?,
    @JsonProperty("credit_card") val creditCard: ViewableCardDetails?
) : BaseResponse(uuid)
