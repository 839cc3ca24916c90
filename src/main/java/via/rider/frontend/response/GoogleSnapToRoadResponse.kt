package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.google.SnappedPoint

/**
 * The answer of Google's roads API: the points moved onto roads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleSnapToRoadResponse(
    @JsonProperty("snappedPoints") val snappedPoints: List<SnappedPoint>?
)
