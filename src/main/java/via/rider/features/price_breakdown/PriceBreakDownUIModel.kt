/*
 * Holds the ordered price rows and the total shown with them.
 */
package via.rider.features.price_breakdown

data class PriceBreakDownUIModel(val priceList: List<PriceItemUIModel>, val totalPrice: String)
