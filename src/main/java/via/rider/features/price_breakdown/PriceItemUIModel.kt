/*
 * One price row: an optional label and value, plus a showIfZero flag.
 */
package via.rider.features.price_breakdown

data class PriceItemUIModel(val description: String?, val price: String?, val showIfZero: Boolean)
