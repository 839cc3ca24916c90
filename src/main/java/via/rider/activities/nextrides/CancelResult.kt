package via.rider.activities.nextrides

import via.rider.infra.frontend.error.APIError

/**
 * Outcome of a cancel request: the cancelled ride or series, or the error.
 */
data class CancelResult(
    val isSuccess: Boolean,
    val cancelledRide: Long,
    val cancelledSeries: Long,
    val isSeriesCancellation: Boolean,
    val error: APIError?
)
