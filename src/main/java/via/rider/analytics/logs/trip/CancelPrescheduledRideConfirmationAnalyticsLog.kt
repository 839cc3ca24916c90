package via.rider.analytics.logs.trip

/**
 * The rider confirmed cancelling a prescheduled ride, e.g. "single_ride" or the whole series.
 */
class CancelPrescheduledRideConfirmationAnalyticsLog(
    screenName: String,
    pickupTime: String?,
    dropoffTime: String?,
    proposalUuid: String?,
    rideId: Long?,
    seriesId: Long?,
    selectedOption: String
) : CancelPrescheduledRideAnalyticsLog(screenName, pickupTime, dropoffTime, proposalUuid, rideId) {

    init {
        addParameter("series_id", seriesId?.toString() ?: "null")
        addParameter("selected_option", selectedOption)
    }

    override fun getName(): String = "cancel_prescheduled_ride_confirmation"
}
