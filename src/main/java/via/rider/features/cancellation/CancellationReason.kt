package via.rider.features.cancellation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A reason the rider can give for cancelling; label is shown and sent to the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancellationReason(
    @JsonProperty("label") val label: String,
    @JsonProperty("type") val type: CancelReasonType? = null,
) : Serializable
