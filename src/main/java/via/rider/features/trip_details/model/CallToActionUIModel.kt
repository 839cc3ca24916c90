package via.rider.features.trip_details.model

/**
 * The trip's button: opens [url], or the app of [destination] ([iOSBundleId] names the app).
 */
data class CallToActionUIModel(
    val label: String?,
    val destination: String?,
    val iOSBundleId: String?,
    val url: String?,
    val rideId: Long?,
    val proposalType: String?,
)
