/*
 * Carries a price breakdown whose amounts arrive as ready-made strings, so the client does no
 * arithmetic on them. The breakdown itself is non-nullable in the type, while every part inside it
 * may be missing.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * How the price of a proposal is made up: each part as an amount and a text.
 */
data class PriceBreakdownResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("pricing_breakdown") val pricingBreakdown: PricingBreakdown
) : BaseResponse(uuid) {

    /**
     * Each part pairs an amount with its message, except tolls, which come as a header and a
     * message, and total, which has no message.
     */
    data class PricingBreakdown(
        @JsonProperty("base_price") val basePrice: String?,
        @JsonProperty("base_price_message") val basePriceMessage: String?,
        @JsonProperty("booking_fee_price") val bookingFeePrice: String?,
        @JsonProperty("booking_fee_message") val bookingFeeMessage: String?,
        @JsonProperty("price_change") val priceChange: String?,
        @JsonProperty("price_change_message") val priceChangeMessage: String?,
        @JsonProperty("surcharge") val surcharge: String?,
        @JsonProperty("surcharge_message") val surchargeMessage: String?,
        @JsonProperty("tax") val tax: String?,
        @JsonProperty("tax_message") val taxMessage: String?,
        @JsonProperty("toll_header") val tollHeader: String?,
        @JsonProperty("toll_message") val tollMessage: String?,
        @JsonProperty("total") val total: String?
    )
}
