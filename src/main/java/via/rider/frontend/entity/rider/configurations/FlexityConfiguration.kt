package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.features.cancellation.CancellationReason

/**
 * A sub-service's flexible-booking configuration: the reasons a rider may give for cancelling.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FlexityConfiguration(
    @JsonProperty("cancellation_reasons") val cancellationReasons: List<CancellationReason>? = null
) : Serializable
