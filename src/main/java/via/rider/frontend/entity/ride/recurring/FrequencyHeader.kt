/*
 * Jackson-mapped header where the JSON "text" key fills frequencyStr, alongside an untyped
 * frequency list and a numeric eta_ts.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonProperty

data class FrequencyHeader(
    @JsonProperty("text") val frequencyStr: String?,
    @JsonProperty("frequency") val frequency: List<Any>?,
    @JsonProperty("eta_ts") val etaTs: Double?)
