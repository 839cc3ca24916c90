package via.rider.analytics.logs.cancellation

/**
 * Why a cancel was made without the rider choosing a reason.
 */
enum class CancellationReason {
    CANCEL_ACCEPTED_PROPOSAL
}
