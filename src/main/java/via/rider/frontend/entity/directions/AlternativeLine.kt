package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Another departure that serves the same public transport leg.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AlternativeLine(
    @JsonProperty("line_info") val lineInfo: LineInfo? = null,
    @JsonProperty("trip") val trip: TripInfo? = null
)
