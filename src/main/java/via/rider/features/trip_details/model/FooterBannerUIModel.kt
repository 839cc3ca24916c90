/*
 * Holds the trip's footer banner text, plus an optional icon URL.
 */
package via.rider.features.trip_details.model

data class FooterBannerUIModel(
    val text: String,
    val iconUrl: String?,
)
