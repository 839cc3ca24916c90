/*
 * Extends the cancel event with the series id, the option list and the fee details. The parent's
 * init block runs first, so these four parameters follow the five ride parameters.
 */
package via.rider.analytics.logs.trip

/**
 * The cancel dialog of a prescheduled ride was shown with its options and fee.
 */
class CancelPrescheduledRideImpressionAnalyticsLog(
    screenName: String,
    pickupTime: String?,
    dropoffTime: String?,
    proposalUuid: String?,
    rideId: Long?,
    seriesId: Long?,
    options: String,
    cancellationFee: String?,
    cancellationFeeExplanation: String?
) : CancelPrescheduledRideAnalyticsLog(screenName, pickupTime, dropoffTime, proposalUuid, rideId) {

    init {
        addParameter("series_id", seriesId?.toString() ?: "null")
        addParameter("options", options)
        // Each fee field is checked on its own, and a null one is sent as "null".
        addParameter("cancellation_fee", cancellationFee ?: "null")
        addParameter("cancellation_fee_explanation", cancellationFeeExplanation ?: "null")
    }

    override fun getName(): String = "cancel_prescheduled_ride_impression"
}
