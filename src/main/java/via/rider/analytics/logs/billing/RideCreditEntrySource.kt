package via.rider.analytics.logs.billing

/**
 * Where the ride credit screen was opened from, when not from the side menu.
 */
sealed class RideCreditEntrySource(val value: String) {

    object Announcement : RideCreditEntrySource("announcement")
}
