package via.rider.features.cancellation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What is being cancelled, as the configuration names it for its reasons.
 */
enum class CancelReasonType {
    @JsonProperty("future_ride")
    FutureRide,
}
