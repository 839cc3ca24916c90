package via.rider.activities.nextrides

import via.rider.features.cancellation.CancellationReason

/**
 * A cancellation the rider asked for on the next rides screen, waiting for confirmation.
 */
data class CancelRequest(
    val seriesId: Long,
    val position: Int,
    val cancelMulti: Boolean,
    val rideId: Long,
    val seriesKey: String?,
    val provider: String?,
    val cancelReason: CancellationReason?,
    val description: String?,
    val source: String?
)
