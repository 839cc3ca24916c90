/*
 * Turns a price breakdown response into a display model made of one fixed-order list of labelled
 * price rows and a total string.
 */
package via.rider.features.price_breakdown

import via.rider.frontend.response.PriceBreakdownResponse

class PriceBreakDownMapper {
    companion object {
        fun toPriceBreakDownUiModel(
            item: PriceBreakdownResponse,
        ): PriceBreakDownUIModel {
            val pricingBreakdown = item.pricingBreakdown
            val list = mutableListOf<PriceItemUIModel>()

            // Rows are added unconditionally, even when a message or price is null, so the list
            // always holds six entries in this order: base price, surcharge, booking fee, price
            // change, tax, toll. Only the base price and toll rows are flagged showIfZero.
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.basePriceMessage,
                    pricingBreakdown.basePrice,
                    true
                )
            )
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.surchargeMessage,
                    pricingBreakdown.surcharge,
                    false
                )
            )
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.bookingFeeMessage,
                    pricingBreakdown.bookingFeePrice,
                    false
                )
            )
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.priceChangeMessage,
                    pricingBreakdown.priceChange,
                    false
                )
            )
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.taxMessage,
                    pricingBreakdown.tax,
                    false
                )
            )
            // The toll row takes its label from tollHeader and its value from tollMessage.
            list.add(
                PriceItemUIModel(
                    pricingBreakdown.tollHeader,
                    pricingBreakdown.tollMessage,
                    true
                )
            )

            // A null total becomes the literal "0.00".
            return PriceBreakDownUIModel(
                priceList = list,
                totalPrice = pricingBreakdown.total ?: "0.00",
            )
        }
    }
}
